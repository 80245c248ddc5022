/*
 * Builds the body of the configuration window: a toolbar of page buttons on top, a CardLayout area
 * of pages in the centre, and OK/Apply/Cancel buttons below. A toolbar click shows the card whose
 * name matches the button's action command and sets ConfigPanelManager's current page. The bottom
 * buttons pass that current page to the manager's handlers. The market protocol type in
 * EzSRUserConfig decides which network page (UDP or TCP) is added and which of those two buttons
 * is visible, and it is read again after Apply on the common page.
 */
package sse.ngts.ezsr.plugin.config;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import sse.ngts.ezsr.core.config.EzSRUserConfig;
import sse.ngts.ezsr.plugin.config.common.CommonPanel;
import sse.ngts.ezsr.plugin.config.tcp.TCPNetworkConfigPanel;
import sse.ngts.ezsr.plugin.config.udp.UDPNetworkConfigPanel;
import sse.ngts.ezsr.plugin.view.ui.button.EzSRButton;
import sse.ngts.ezsr.plugin.view.ui.button.EzSRToolButton;
import sse.ngts.ezsr.plugin.view.ui.panel.EzSRPanel;
import sse.ngts.ezsr.plugin.view.ui.res.images.EzSRUIConstant;

public class ConfigPanel extends JPanel {
	private static final long serialVersionUID = 3870668451179451038L;

	private JButton commonButton;
	private JButton udpButton;
	/**
	 * Holds the pages under their getName() values; toolbar switching relies on those names
	 * equalling the buttons' action commands.
	 */
	private JPanel cards;

	private JButton okButton;
	private JButton applyButton;
	private JButton cancelButton;

	private JButton tcpButton;

	private CardLayout cardLayout;
	/**
	 * The page the last bottom-button click acted on, read again from the manager at each click.
	 */
	private EzSRIConfig iConfig;

	private CommonPanel commonPanel;

	/**
	 * 行情
	 */
	private JPanel udpNetworkConfigPanel;
	private JPanel tcpNetworkConfigPanel;

	private JRadioButton tcpRadioButton;
	private JRadioButton udpRadioButton;

	public ConfigPanel() {
		setLayout(new BorderLayout());
		// initComponent must run first, because initToolBarButton reads commonPanel and the
		// toolbar buttons that it creates.
		initComponent();
		initToolBarButton();
	}

	private void initComponent() {
		JPanel toolbarPanel = initToolBar();
		this.add(toolbarPanel, BorderLayout.PAGE_START);

		JPanel cardsPanel = initCards();
		this.add(cardsPanel, BorderLayout.CENTER);

		JPanel rootPanel = initRoot();
		this.add(rootPanel, BorderLayout.SOUTH);
	}



	private JPanel initToolBar() {
		// toolBar-----------配置分类
		JPanel toolbarPanel = new EzSRPanel("/sse/ngts/ezsr/plugin/view/ui/res/images/toolbar.9.png"); //$NON-NLS-1$
		toolbarPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		toolbarPanel.setPreferredSize(new Dimension(670, 80));
		toolbarPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		commonButton = new EzSRToolButton("常用", EzSRUIConstant.ICON_DEFAULT); //$NON-NLS-1$
		commonButton.setPreferredSize(new Dimension(70, 70));
		commonButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		commonButton.setHorizontalTextPosition(SwingConstants.CENTER);
		toolbarPanel.add(commonButton);

		udpButton = new EzSRToolButton("UDP", EzSRUIConstant.ICON_CONFIG); //$NON-NLS-1$
		udpButton.setPreferredSize(new Dimension(70, 70));
		udpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		udpButton.setHorizontalTextPosition(SwingConstants.CENTER);
		toolbarPanel.add(udpButton);

		tcpButton = new EzSRToolButton("TCP", EzSRUIConstant.ICON_CONFIG); //$NON-NLS-1$
		tcpButton.setPreferredSize(new Dimension(70, 70));
		tcpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		tcpButton.setHorizontalTextPosition(SwingConstants.CENTER);
		toolbarPanel.add(tcpButton);


		// All three buttons share one handler, which tells them apart by action command.
		commonButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				toolBarButtonPerform(e);
			}
		});

		udpButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				toolBarButtonPerform(e);
			}
		});
		tcpButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				toolBarButtonPerform(e);
			}
		});
		return toolbarPanel;
	}

	private JPanel initCards() {
		cards = new JPanel(new CardLayout());
		commonPanel = new CommonPanel();
		// The common page is always added first, so CardLayout shows it as the initial card when
		// the dialog opens.
		cards.add(commonPanel, commonPanel.getName());

		createConfigPanel();
		return cards;
	}

	private void createConfigPanel(){
		// Only one network page is added: the UDP singleton for "UDP", the TCP singleton for
		// "TCP", and none for any other value.
		String selProtocolType = EzSRUserConfig.getInstance().getMktProtocolType();
		if ("UDP".equals(selProtocolType)) {
			udpNetworkConfigPanel = UDPNetworkConfigPanel.getInstance();
			cards.add(udpNetworkConfigPanel, udpNetworkConfigPanel.getName());
		} else if ("TCP".equals(selProtocolType)) {
			tcpNetworkConfigPanel = TCPNetworkConfigPanel.getInstance();
			cards.add(tcpNetworkConfigPanel, tcpNetworkConfigPanel.getName());
		}
	}
	private JPanel initRoot() {
		// toolBar-----------底部按钮 【确定】 【应用】 【取消】
		JPanel rootPanel = new EzSRPanel("/sse/ngts/ezsr/plugin/view/ui/res/images/toolbar.9.png"); //$NON-NLS-1$
		// With a null layout, only the setBounds values place the buttons: three 60-pixel buttons
		// whose left edges are 70 pixels apart, starting at x=230.
		rootPanel.setLayout(null);
		rootPanel.setPreferredSize(new Dimension(560, 60));

		okButton = new EzSRButton("确定"); //$NON-NLS-1$
		okButton.setBounds(230, 18, 60, 25);
		rootPanel.add(okButton);

		applyButton = new EzSRButton("应用"); //$NON-NLS-1$
		applyButton.setBounds(300, 18, 60, 25);
		rootPanel.add(applyButton);
		cancelButton = new EzSRButton("取消"); //$NON-NLS-1$
		cancelButton.setBounds(370, 18, 60, 25);
		rootPanel.add(cancelButton);

		// The number passed to perform picks the handler: 1 is OK, 2 is Apply, 3 is Cancel, and
		// any other number returns false.
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				perform(1);
			}
		});
		applyButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				perform(2);
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				perform(3);
			}

		});
		return rootPanel;
	}

	private void initToolBarButton() {
		tcpRadioButton = commonPanel.getTcpRadioButton();
		udpRadioButton = commonPanel.getUdpRadioButton();
		// Because trim() is called, the protocol type must not be null here. For a value other
		// than "TCP" or "UDP", both network buttons stay visible and no radio button is selected.
		String mktProType = EzSRUserConfig.getInstance().getMktProtocolType().trim();
		if ("TCP".equals(mktProType)) { //$NON-NLS-1$
			udpButton.setVisible(false);
			tcpButton.setVisible(true);
			tcpRadioButton.setSelected(true);
		} else if ("UDP".equals(mktProType)) { //$NON-NLS-1$
			udpButton.setVisible(true);
			tcpButton.setVisible(false);
			udpRadioButton.setSelected(true);
		}
	}

	/*
	 * 当切换按钮时，检测行情工具栏按钮是否需要变化
	 */
	private void mktRadioButtonPerform() {
		// Reads the protocol type again, so after Apply on the common page the visible button
		// follows the newly saved type.
		if ("TCP".equals(EzSRUserConfig.getInstance().getMktProtocolType())) { //$NON-NLS-1$
			this.udpButton.setVisible(false);
			this.tcpButton.setVisible(true);
		}
		if ("UDP".equals(EzSRUserConfig.getInstance().getMktProtocolType())) { //$NON-NLS-1$
			this.tcpButton.setVisible(false);
			this.udpButton.setVisible(true);
		}
	}
	private void toolBarButtonPerform(ActionEvent e) {
		// CardLayout shows the card whose name equals the action command; for example, "UDP" shows
		// the card added under the UDP panel's name. An unknown name leaves the current card in
		// place.
		cardLayout = (CardLayout) cards.getLayout();
		cardLayout.show(cards, e.getActionCommand());

		if ("常用".equals(e.getActionCommand())) { //$NON-NLS-1$
			ConfigPanelManager.getInstance().setIConfig(ConfigPanelManager.getInstance().getMapUdpIConfigPanel().get("常用"));
		} else if ("UDP".equals(e.getActionCommand())) { //$NON-NLS-1$
			try {
				// Selecting the first table cell is what makes the network page current. If that
				// throws, the current page is cleared, so OK and Apply then return false.
				UDPNetworkConfigPanel.getInstance().tableDefaultSelect(0,0);
			} catch (Exception e1) {
				ConfigPanelManager.getInstance().setIConfig(null);
			}
		} else if ("TCP".equals(e.getActionCommand())) { //$NON-NLS-1$
			try {
				TCPNetworkConfigPanel.getInstance().tableDefaultSelect(0,0);
			} catch (Exception e1) {
				ConfigPanelManager.getInstance().setIConfig(null);
			}
		}
	}

	private boolean perform(int nResourceID) {
		// The current page is fetched at click time, so it is whichever page the toolbar or a
		// table selection last registered.
		iConfig= ConfigPanelManager.getInstance().getIConfig();
		switch (nResourceID) {
			case 1:
				return ConfigPanelManager.getInstance().handleOK(iConfig);
			case 2:
				boolean result= ConfigPanelManager.getInstance().handleApply(iConfig);
				// 只有“常用”页会切换协议；任务页再次加入卡片会切回“常用”页
				if(result && iConfig == commonPanel){
					mktRadioButtonPerform();
					createConfigPanel();
					// 新建的网络页会选中其第一个任务页，当前页仍是“常用”
					ConfigPanelManager.getInstance().setIConfig(iConfig);
				}
				return result;
			case 3:
				// Cancel returns true even with no current page, and the dialog is hidden either
				// way.
				return  ConfigPanelManager.getInstance().handleCancel(iConfig);
			default:
				return false;
		}
	}

}
