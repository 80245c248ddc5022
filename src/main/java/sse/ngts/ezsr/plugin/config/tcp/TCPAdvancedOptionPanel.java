/*
 * Advanced options for a TCP task, in two bordered groups: database settings and file settings,
 * each with an enable checkbox. Checkbox listeners enable or disable the dependent fields. The
 * same helpers run when the groups are built and again after downloadData loads a TaskNode, so the
 * enabled state always matches the checkboxes. checkAttribute validates only the groups that are
 * switched on and reports the first problem as an IllegalArgumentException. Getters expose the
 * live fields so callers can read the entered values.
 */
package sse.ngts.ezsr.plugin.config.tcp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

import sse.ngts.common.plugin.view.util.FileChooserUtil;
import sse.ngts.ezsr.core.config.EzSRUserConfig;
import sse.ngts.ezsr.core.model.Enum.DBUpdateStatus;
import sse.ngts.ezsr.core.model.Enum.FileUpdateStatus;
import sse.ngts.ezsr.core.model.TaskNode;
import sse.ngts.ezsr.plugin.view.ViewUtil;
import sse.ngts.ezsr.plugin.view.ui.button.EzSRButton;
import sse.ngts.ezsr.plugin.view.ui.checkbox.EzSRCheckBox;

public class TCPAdvancedOptionPanel extends JPanel {
	private static final long serialVersionUID = 8363448446428972146L;
	private JTextField jdbcDriverTextField;
	private JTextField jdbcUrlTextField;
	private JTextField dataTableTextFiled;
	private JTextField dataUserTextFiled;
	private JPasswordField dataPwdTextFiled;
	private JTextField dirField;
	private EzSRCheckBox startDbUpdateCheckBox;
	private EzSRCheckBox startUpdateFileCheckBox;
	private EzSRCheckBox dirCheckBox;
	private JButton browseButton;
	private MatteBorder borderMatte;
	
	public TCPAdvancedOptionPanel(){
		setLayout(null);
		setBackground(Color.WHITE);
		initComponents();
		// Two groups at y 10 (height 210) and y 230 (height 100) fit within this fixed preferred
		// size.
		setPreferredSize(new Dimension(480,420));
	}
	private void initComponents(){
		// Created before either group is built, because both groups share this border.
		borderMatte = new MatteBorder(new Insets(1,1,1,1),Color.GRAY);
		
		JPanel group1Panel = initGroup1();
		// The layout is cleared only after initGroup1 has added its children, and this happens
		// before any layout pass runs, so the setBounds values given there are kept.
		group1Panel.setLayout(null);
		group1Panel.setBounds(10, 10, 460, 210);
        group1Panel.setBorder(borderMatte);
        group1Panel.setBackground(Color.WHITE);
        add(group1Panel);
        
		
        JPanel group2Panel = initGroup2();
        group2Panel.setLayout(null);
        group2Panel.setBounds(10, 230, 460, 100);
        group2Panel.setBorder(borderMatte);
        group2Panel.setBackground(Color.WHITE);
        add(group2Panel);
	}

	/**
	 * "数据库设置"组
	 */
	private JPanel initGroup1(){
		
		JPanel group1 = new JPanel();
		
		JLabel jdbcDriverLabel = new JLabel("JDBC Driver ：");
		jdbcDriverLabel.setBounds(20, 20, 100, 20);
		jdbcDriverLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		group1.add(jdbcDriverLabel);
		
		jdbcDriverTextField = new JTextField();
		jdbcDriverTextField.setBounds(130, 20, 260, 22);
		// Only the driver is prefilled from the user config; the other database fields start
		// empty.
		jdbcDriverTextField.setText(EzSRUserConfig.getInstance().getJdbcDriver());
		group1.add(jdbcDriverTextField);
		
		
		JLabel jdbcUrlLabel = new JLabel("JDBC URL ：");
		jdbcUrlLabel.setBounds(20, 50, 100, 20);
		jdbcUrlLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		group1.add(jdbcUrlLabel);
		
		jdbcUrlTextField = new JTextField();
		jdbcUrlTextField.setBounds(130, 50, 260, 22);
		group1.add(jdbcUrlTextField);
		
		
		JLabel dataTableLabel = new JLabel("数据表 ：");
		dataTableLabel.setBounds(20, 80, 100, 22);
		dataTableLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		group1.add(dataTableLabel);
		
		dataTableTextFiled = new JTextField();
		dataTableTextFiled.setBounds(130, 80, 260, 22);
		group1.add(dataTableTextFiled);
		
		
		JLabel dataUserLabel = new JLabel("数据库用户名 ：");
		dataUserLabel.setBounds(20, 110, 100, 20);
		dataUserLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		group1.add(dataUserLabel);
		
		dataUserTextFiled = new JTextField();
		dataUserTextFiled.setBounds(130, 110, 260, 22);
		group1.add(dataUserTextFiled);
		
		JLabel dataPwdLabel = new JLabel("口令 ：");
		dataPwdLabel.setBounds(20, 140, 100, 20);
		dataPwdLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		group1.add(dataPwdLabel);
		
		dataPwdTextFiled = new JPasswordField();
		dataPwdTextFiled.setBounds(130, 140, 260, 22);
		group1.add(dataPwdTextFiled);
		
		startDbUpdateCheckBox = new EzSRCheckBox("启动数据库更新 ");
		startDbUpdateCheckBox.setBounds(125, 170, 130, 20);
		startDbUpdateCheckBox.setOpaque(false);
		startDbUpdateCheckBox.setSelected(true);
		group1.add(startDbUpdateCheckBox);
		startDbUpdateCheckBox.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				startDbUpdateCheckBoxPerform(e);
			}
		});
		// Applies the initial checkbox state, which is selected, to the database fields.
		startDbUpdateCheckBoxPerform(startDbUpdateCheckBox.isSelected());
		return group1;
	}
	/**
	 * "文件设置"组
	 */
	private JPanel initGroup2(){
		JPanel group2 = new JPanel();
		
		JLabel dirLabel = new JLabel("接收路径 ：");
		dirLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		dirLabel.setBounds(20, 20, 100, 20);
		group2.add(dirLabel);
		
		dirField = new JTextField();
		dirField.setBounds(130, 20, 160, 20);
		group2.add(dirField);
		
		browseButton = new EzSRButton("浏览");
		browseButton.setBounds(310, 20, 80, 20);
		group2.add(browseButton);
		
		startUpdateFileCheckBox = new EzSRCheckBox("启动文件更新");
		startUpdateFileCheckBox.setBounds(125, 50, 120, 20);
		startUpdateFileCheckBox.setOpaque(false);
		// File update starts on and "use default path" starts off, so the path field and browse
		// button start enabled.
		startUpdateFileCheckBox.setSelected(true);
		group2.add(startUpdateFileCheckBox);
		
		dirCheckBox = new EzSRCheckBox("使用默认路径");
		dirCheckBox.setOpaque(false);
		dirCheckBox.setBounds(260, 50, 120, 20);
		group2.add(dirCheckBox);
	
		browseButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				browseButtonPerform(e);
			}
		});
		dirCheckBox.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				dirCheckPerform(e);
			}
		});
		startUpdateFileCheckBox.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				startUpdateFileCheckBoxPerform(e);
			}
		});
		
		// Run in this order because startUpdateFileCheckBoxPerform checks dirCheckBox and so
		// decides the final enabled state of the path controls.
		defaultDirPerform(dirCheckBox.isSelected());
		startUpdateFileCheckBoxPerform(startUpdateFileCheckBox.isSelected());
		return group2;
	}
	
	/**
	 * At least one group must be on. For example, with both boxes cleared the first check throws.
	 * With only file update on, only the path is checked. The path is checked even when the
	 * default path is in use, since dirField then holds the default directory.
	 */
	public void checkAttribute(){
		
		if(!startDbUpdateCheckBox.isSelected()&&!startUpdateFileCheckBox.isSelected()){
			throw new IllegalArgumentException("数据库或文件更新必须启动其中一个！");
		}
		if(startDbUpdateCheckBox.isSelected()){
			
			if(!ViewUtil.checkEmpy(jdbcDriverTextField.getText().trim())){
				throw new IllegalArgumentException("JDBC Driver不能为空,请填写！");
			}
			if(!ViewUtil.checkEmpy(jdbcUrlTextField.getText().trim())){
				throw new IllegalArgumentException("JDBC URL不能为空,请填写！");
			}
			if(!ViewUtil.checkEmpy(dataTableTextFiled.getText().trim())){
				throw new IllegalArgumentException("数据库表名不能为空,请填写！");
			}
			if(!ViewUtil.checkEmpy(dataUserTextFiled.getText().trim())){
				throw new IllegalArgumentException("数据库用户名不能为空,请填写！");
			}

			// The password is passed as the char array from getPassword, not as a String.
			if(!ViewUtil.checkPwd(dataPwdTextFiled.getPassword())){
				throw new IllegalArgumentException("口令不能为空,请填写！");
			} 
		}
		if(startUpdateFileCheckBox.isSelected()){
			
			if(!ViewUtil.checkAddr(dirField.getText().trim())){
				throw new IllegalArgumentException("接收路径不正确！");
			}
		}
	}
	
	public void downloadData(TaskNode task){
		
		jdbcDriverTextField.setText(task.getJDBCDriver());
		jdbcUrlTextField.setText(task.getJDBCUrl());
		dataTableTextFiled.setText(task.getDBTable());
		dataUserTextFiled.setText(task.getDBUser());
		dataPwdTextFiled.setText(task.getDBPwd());
		startDbUpdateCheckBox.setSelected(task.getDBUpdateStatus().getValue() == DBUpdateStatus.ENABLE.getValue());
		// Plain string equality: a stored location is marked as default only if it matches the
		// current default directory exactly.
		dirCheckBox.setSelected(task.getLocation().equals(EzSRUserConfig.getInstance().getDefaultDir()));
		dirField.setText(task.getLocation());
		startUpdateFileCheckBox.setSelected(task.getFileUpdateStatus().getValue() == FileUpdateStatus.ENABLE.getValue());
		
		// Order matters here. With file update off and default path off, defaultDirPerform enables
		// the path field, and then startUpdateFileCheckBoxPerform disables it again.
		defaultDirPerform(dirCheckBox.isSelected());
		startDbUpdateCheckBoxPerform(startDbUpdateCheckBox.isSelected());
		startUpdateFileCheckBoxPerform(startUpdateFileCheckBox.isSelected());
	}
	
	
	private void dirCheckPerform(ActionEvent e){
		// Copies the default directory into the field whether the box is being checked or cleared,
		// so clearing it leaves that path ready to edit.
		dirField.setText(EzSRUserConfig.getInstance().getDefaultDir());
		defaultDirPerform(dirCheckBox.isSelected());
	}
	
	/**
	 * Ignores the file update state. The default path box can only be clicked while it is enabled,
	 * which happens only when file update is on.
	 */
	private void defaultDirPerform(boolean isSelected){
		dirField.setEnabled(!isSelected);
		browseButton.setEnabled(!isSelected);
	}

	private void startDbUpdateCheckBoxPerform(ActionEvent e){
		// The event overloads delegate to the boolean versions, passing the checkbox's current
		// state.
		startDbUpdateCheckBoxPerform(startDbUpdateCheckBox.isSelected());
	}
	
	private void startDbUpdateCheckBoxPerform(boolean isSelected){
		
		jdbcDriverTextField.setEnabled(isSelected);
		jdbcUrlTextField.setEnabled(isSelected);
		dataTableTextFiled.setEnabled(isSelected);
		dataUserTextFiled.setEnabled(isSelected);
		dataPwdTextFiled.setEnabled(isSelected);
	}
	private void startUpdateFileCheckBoxPerform(ActionEvent e){
		startUpdateFileCheckBoxPerform(startUpdateFileCheckBox.isSelected());
	}
	/**
	 * The path field and browse button are enabled only when file update is on and the default
	 * path is not used. Every other combination disables them, and the default path box follows
	 * file update.
	 */
	private void startUpdateFileCheckBoxPerform(boolean isSelected){
		
		dirCheckBox.setEnabled(isSelected);
		if(dirCheckBox.isSelected()){
			
			dirField.setEnabled(false);
			browseButton.setEnabled(false);
		}else{
			
			dirField.setEnabled(isSelected);
			browseButton.setEnabled(isSelected);
		}
	}
	
	/**
	 * An empty or null choice leaves the current path unchanged.
	 */
	private void browseButtonPerform(ActionEvent e){
		
		String path = FileChooserUtil.choosePath(this);
		if (path == null || path.equalsIgnoreCase("")) {
			return;
		}
		dirField.setText(path);
	}

	public JTextField getJdbcDriverTextField() {
		return jdbcDriverTextField;
	}

	public JTextField getJdbcUrlTextField() {
		return jdbcUrlTextField;
	}

	public JTextField getDataTableTextFiled() {
		return dataTableTextFiled;
	}

	public JTextField getDataUserTextFiled() {
		return dataUserTextFiled;
	}

	/**
	 * Declared as JTextField, but the object returned is the JPasswordField.
	 */
	public JTextField getDataPwdTextFiled() {
		return dataPwdTextFiled;
	}

	public JTextField getDirField() {
		return dirField;
	}

	public EzSRCheckBox getStartDbUpdateCheckBox() {
		return startDbUpdateCheckBox;
	}

	public EzSRCheckBox getStartUpdateFileCheckBox() {
		return startUpdateFileCheckBox;
	}
	
	
}
