/*
 * Log table shown in the console, with the newest entry first. printLog beeps through the event
 * chain for error entries, keeps the newest entries in a list capped by the configured event
 * count, inserts the entry at the top row and writes it to log4j. The anonymous model builds each
 * row from the time, business and message fields and keeps the LogObject itself as a trailing
 * cell. The inner renderer reads the row's LogObject to colour the row by age and type.
 */
package sse.ngts.ezsr.plugin.view.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.common.core.util.CommonUtil;
import sse.ngts.common.core.util.TimeUtils;
import sse.ngts.common.plugin.view.ui.swing.popupmenu.JEzPopupMenu;
import sse.ngts.common.plugin.view.ui.swing.table.AbstractModelTablePanel;
import sse.ngts.common.plugin.view.ui.swing.table.ModelTableModel;
import sse.ngts.ezsr.core.chain.EzSREID;
import sse.ngts.ezsr.core.config.EzSRConfig;
import sse.ngts.ezsr.core.constant.EzSRConstant;
import sse.ngts.ezsr.core.log.LogObject;
import sse.ngts.ezsr.plugin.view.ui.job.panel.JobTableHeaderRenderer;

public class LogTablePanel extends AbstractModelTablePanel<LogObject> {

	private static final Logger log = Logger.getLogger(LogTablePanel.class);
	private static final long serialVersionUID = 3353633485237779362L;
	
	/**
	 * These three arrays must stay aligned by index. The codes name the LogObject fields read for
	 * each column, the names are the header texts that init looks up with getColumn, and the
	 * header loop reads labelWidths once per column.
	 */
	private String[] colCodes = new String[] { "time", "business", "message", };
	private String[] colNames = new String[] { "时间", "业务", "描述" };
	private int[] columnWidths = new int[] { 140, 140, 560 };
	private int[] labelWidths = new int[] { 30, 30, 30 };
	
	private List<LogObject> messages = new ArrayList<LogObject>();
	
	public LogTablePanel() {
		init();
	}
	
	private void init() {
		initTable() ;
		this.setBorder(null);
		this.setBackground(Color.WHITE);
		this.getTable().setShowGrid(false);
		this.getScrollPane().getViewport().setBackground(Color.WHITE);
		setBorder( new LineBorder( new Color( 200, 200, 200 ) ) ) ;
		this.getScrollPane().setBorder(new LineBorder( new Color( 238, 238, 238 ) ) );
		this.getTable().setRowHeight(22);
		this.getTable().setBackground(Color.WHITE);
		this.getTable().setSelectionColor( Color.WHITE, EzSRConstant.COLOR_TABLE_SELECTED);
		this.getTable().setIntercellSpacing(new Dimension(0, 0)) ;
		for( int i=0; i < this.getTable().getColumnModel().getColumnCount() ; i++ ) {
			TableColumn tc = this.getTable().getColumnModel().getColumn( i) ;
			tc.setCellRenderer( new LogTableRenderer() ) ;
		}
		// Setting both the min and max width pins the time column at 80 and the business column at
		// 180, overriding the widths from columnWidths.
		this.getTable().getColumn( "时间" ).setMaxWidth(80);
		this.getTable().getColumn( "时间" ).setMinWidth(80);
		this.getTable().getColumn( "业务" ).setMaxWidth(180);
		this.getTable().getColumn( "业务" ).setMinWidth(180);
		this.getTable().setRowSorting( false);
		this.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		int i = 0;
		// i walks labelWidths in column order, so the array needs one entry per column.
		Enumeration<TableColumn> columns = this.getTable().getColumnModel().getColumns() ;
		while( columns.hasMoreElements() )
		{
			TableColumn tableCol = columns.nextElement( ) ;
			tableCol.setHeaderRenderer( new JobTableHeaderRenderer( labelWidths[i] ) ) ;
			i++ ;
		}
	}
	
	public void printLog(LogObject logObject){
		if(logObject == null){
			return;
		}
		// Errors of either kind, host or local, fire EID_UI_BEEP before the entry is stored, while
		// INFO entries fire nothing.
		if(logObject.getType() == LogObject.Type.LOCAL_ERROR || logObject.getType() == LogObject.Type.HOST_ERROR){
			Event event2 = new SimpleEvent(EzSREID.EID_UI_BEEP, null, null, null);
			ChainServiceImpl.getInstance().getChain().fireEvent(event2);  //接收到error报警灯亮
		}
		// The entry goes to index 0, and once the list exceeds getEvtShowSize the last (oldest)
		// entry is dropped. For example, with a size of 3 and four entries printed, the first one
		// printed is removed.
		messages.add( 0, logObject);
		if(messages.size() > EzSRConfig.getInstance().getEvtShowSize()){
			messages.remove(messages.size()-1);
		}
		// The table gets the entry at row 0 too, so the newest line is on top.
		insertRow(0, logObject);
		if(logObject.getType() == LogObject.Type.LOCAL_ERROR || logObject.getType() == LogObject.Type.HOST_ERROR){
			log.error(logObject.toString());
		}else{
			log.info(logObject.toString());
		}
		
	}

	@Override
	protected String[] getColumnsCodes() {
		return this.colCodes ;
	}

	@Override
	protected String[] getColumnsNames() {
		return this.colNames ;
	}

	@Override
	protected int[] getColumnWidths() {
		return this.columnWidths ;
	}

	@Override
	protected int getTableAutoResizeMode() {
		return JTable.AUTO_RESIZE_LAST_COLUMN ;
	}

	@Override
	protected ModelTableModel<LogObject> constructModelTableModel() {
		String[] columnNames = this.getColumnsNames() ;
		String[] columnCodes = this.getColumnsCodes() ;
		ModelTableModel<LogObject> model =new ModelTableModel<LogObject>( new ArrayList<LogObject>(), Arrays.asList(columnNames), Arrays.asList(columnCodes) ) {

			private static final long serialVersionUID = 5946014625677164488L;

			@Override
			public List<Object> convertModelToRow(LogObject model) {
				if( model == null ) return null;
				List<Object> row = new ArrayList<Object>( );
				for( Iterator<String> attI = this.getColumnCodes().iterator( ); attI.hasNext( ) ; )
				{
					// Each value is formatted by type: null becomes an empty string, a Date
					// becomes three spaces plus HH:mm:ss, and anything else is its string value
					// after two spaces. So a time of 14:05:09 shows as "   14:05:09".
					Object value = CommonUtil.getValueByField(model, attI.next());
					if( value == null ) 
						row.add( "" ) ;
					else if(value instanceof Date) {
						row.add("   " + new SimpleDateFormat("HH:mm:ss").format((Date)value)) ;
					}
					else {
						row.add("  " + value) ;
					}
				}
				// The LogObject is appended after the three visible values, giving each row four
				// entries.
				row.add( model ) ;
				return row;
			}

		} ;
		return model ;
	}

	private class LogTableRenderer extends DefaultTableCellRenderer
	{
		private static final long serialVersionUID = -4937419132932912681L;
		
		/**
		 * Both fonts are derived once from the renderer's default font and reused for every cell.
		 */
		private Font fontPlain = getFont().deriveFont( Font.PLAIN ) ;
		private Font fontBold = getFont().deriveFont( Font.BOLD ) ;
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
			// Swing reuses one renderer for all cells, so the font is reset to plain on each call
			// before bold is applied for errors.
			this.setFont( fontPlain ) ;
			if(getRowObjectModel(row) != null){
				LogObject event = getRowObjectModel(row);
				if (!isSelected) {
					if( !TimeUtils.timeout(event.getTime().getTime(), 10000)) { //10秒以内产生的日志使用黄底显示
						this.setBackground( new Color(255, 255, 200) ) ;
					}
					else {
						this.setBackground(table.getBackground());
					}
				}
	
				if( !isSelected ) {
					switch( event.getType( ) )
					{
					case HOST_ERROR: 
						setForeground( Color.RED ) ;
						this.setFont( fontBold ) ;
						break ;
					case LOCAL_ERROR:
						setForeground( Color.BLUE ) ;
						this.setFont( fontBold ) ;
						break ;
					case INFO:
						setForeground( Color.BLACK ) ;
						break ;
					}
						
				}
			}
			return this;
		}
	}
	
	/**
	 * The right-click menu offers clearing the table and exporting either the selected rows or the
	 * current page.
	 */
	protected JEzPopupMenu constructPopupMenu()
	{
		JEzPopupMenu popupMenu = new JEzPopupMenu() ;
		popupMenu.add( getClearAction() ) ;
		popupMenu.addSeparator() ;
		popupMenu.add( getExportSelectedDataAction() ) ;
		popupMenu.add( getExportCurrentPageDataAction( ) ) ;
		return popupMenu ;
	}

}
