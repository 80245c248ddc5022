/*
 * Edits a task's advanced settings in two bordered groups: database update (JDBC driver, URL,
 * table, user, password) and file update (receive path, Browse button, default-path box). Each
 * checkbox drives the enabled state of its group through the boolean helper methods. Those helpers
 * run once while the groups are built and again after downloadData loads a task, because setting a
 * checkbox programmatically fires no action listener. The enclosing code calls checkAttribute to
 * validate and reads the entered values through the getters.
 */
package sse.ngts.ezsr.plugin.config.udp;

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

public class UDPAdvancedOptionPanel extends JPanel
{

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

    public UDPAdvancedOptionPanel()
    {
        this.setLayout(null);
        this.setBackground(Color.WHITE);
        initComponents();
        this.setPreferredSize(new Dimension(480, 420));
    }

    private void initComponents()
    {
        // One shared grey one-pixel border frames both groups. Each group uses absolute
        // positioning, so all bounds are pixel coordinates inside it.
        borderMatte = new MatteBorder(new Insets(1, 1, 1, 1), Color.GRAY);

        // 数据库配置参数
        {
            JPanel group1Panel = initGroup1();
            group1Panel.setLayout(null);
            group1Panel.setBounds(10, 10, 460, 210);
            group1Panel.setBorder(borderMatte);
            group1Panel.setBackground(Color.WHITE);
            add(group1Panel);
        }

        // 文件配置参数
        {
            JPanel group2Panel = initGroup2();
            group2Panel.setLayout(null);
            group2Panel.setBounds(10, 230, 460, 100);
            group2Panel.setBorder(borderMatte);
            group2Panel.setBackground(Color.WHITE);
            add(group2Panel);
        }
    }

    private JPanel initGroup1()
    {
        JPanel group1 = new JPanel();

        JLabel jdbcDriverLabel = new JLabel("JDBC Driver ：");
        jdbcDriverLabel.setBounds(20, 20, 100, 20);
        jdbcDriverLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        group1.add(jdbcDriverLabel);

        jdbcDriverTextField = new JTextField();
        jdbcDriverTextField.setBounds(130, 20, 260, 22);
        // Only the driver is prefilled, from the user configuration; the URL, table, user and
        // password fields start empty.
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
        // Database update starts on. The helper call at the end of this method syncs the fields'
        // enabled state once, because setSelected does not fire the action listener.
        startDbUpdateCheckBox.setSelected(true);
        group1.add(startDbUpdateCheckBox);

        startDbUpdateCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                startDbUpdateCheckBoxPerform(e);
            }

        });

        startDbUpdateCheckBoxPerform(startDbUpdateCheckBox.isSelected());

        return group1;
    }

    private JPanel initGroup2()
    {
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
        // File update starts on and the default-path box starts off, so the path field and Browse
        // start enabled.
        startUpdateFileCheckBox.setSelected(true);
        group2.add(startUpdateFileCheckBox);

        dirCheckBox = new EzSRCheckBox("使用默认路径");
        dirCheckBox.setOpaque(false);
        dirCheckBox.setBounds(260, 50, 120, 20);
        group2.add(dirCheckBox);

        browseButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                browseButtonPerform(e);
            }
        });

        dirCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dirCheckPerform(e);
            }

        });

        startUpdateFileCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                startUpdateFileCheckBoxPerform(e);
            }

        });

        // Order matters: startUpdateFileCheckBoxPerform runs last and keeps the path field
        // disabled whenever the default-path box is ticked, overriding what defaultDirPerform set.
        defaultDirPerform(dirCheckBox.isSelected());
        startUpdateFileCheckBoxPerform(startUpdateFileCheckBox.isSelected());

        return group2;
    }

    /**
     * Checks run in order, and the first failure throws an IllegalArgumentException whose message
     * is meant for the user. At least one update kind must be on. Database fields are checked only
     * when database update is on, and the path only when file update is on. Text is trimmed first,
     * so a field holding only spaces fails ViewUtil.checkEmpy. The password goes to checkPwd as a
     * char array. The path is checked even when the default-path box supplied it.
     */
    public void checkAttribute()
    {
        if (!startDbUpdateCheckBox.isSelected() && !startUpdateFileCheckBox.isSelected())
        {
            throw new IllegalArgumentException("数据库或文件更新必须启动其中一个！");
        }
        if (startDbUpdateCheckBox.isSelected())
        {
            if (!ViewUtil.checkEmpy(jdbcDriverTextField.getText().trim()))
            {
                throw new IllegalArgumentException("JDBC Driver不能为空,请填写！");
            }
            if (!ViewUtil.checkEmpy(jdbcUrlTextField.getText().trim()))
            {
                throw new IllegalArgumentException("JDBC URL不能为空,请填写！");
            }
            if (!ViewUtil.checkEmpy(dataTableTextFiled.getText().trim()))
            {
                throw new IllegalArgumentException("数据库表名不能为空,请填写！");
            }
            if (!ViewUtil.checkEmpy(dataUserTextFiled.getText().trim()))
            {
                throw new IllegalArgumentException("数据库用户名不能为空,请填写！");
            }
            if (!ViewUtil.checkPwd(dataPwdTextFiled.getPassword()))
            {
                throw new IllegalArgumentException("口令不能为空,请填写！");
            }
        }

        if (startUpdateFileCheckBox.isSelected())
        {
            if (!ViewUtil.checkAddr(dirField.getText().trim()))
            {
                throw new IllegalArgumentException("接收路径不正确！");
            }
        }
    }

    /**
     * Fills the fields from an existing task, the reverse of what callers read through the
     * getters. Statuses are compared by getValue against the ENABLE constants. The default-path
     * box is ticked only when the task's location equals the configured default directory exactly.
     * The three helpers then rerun because setSelected fires no action event; file update runs
     * last, so a ticked default-path box still disables the path field.
     */
    public void downloadData(TaskNode task)
    {
        jdbcDriverTextField.setText(task.getJDBCDriver());
        jdbcUrlTextField.setText(task.getJDBCUrl());
        dataTableTextFiled.setText(task.getDBTable());
        dataUserTextFiled.setText(task.getDBUser());
        dataPwdTextFiled.setText(task.getDBPwd());
        startDbUpdateCheckBox.setSelected(task.getDBUpdateStatus().getValue() == DBUpdateStatus.ENABLE.getValue());
        dirCheckBox.setSelected(task.getLocation().equals(EzSRUserConfig.getInstance().getDefaultDir()));
        dirField.setText(task.getLocation());

        startUpdateFileCheckBox.setSelected(task.getFileUpdateStatus().getValue() == FileUpdateStatus.ENABLE.getValue());

        defaultDirPerform(dirCheckBox.isSelected());
        startDbUpdateCheckBoxPerform(startDbUpdateCheckBox.isSelected());
        startUpdateFileCheckBoxPerform(startUpdateFileCheckBox.isSelected());
    }

    /**
     * Writes the default directory on every click, ticking or unticking. After unticking, the
     * field therefore still holds the default path but becomes editable.
     */
    private void dirCheckPerform(ActionEvent e)
    {
        dirField.setText(EzSRUserConfig.getInstance().getDefaultDir());
        defaultDirPerform(dirCheckBox.isSelected());
    }

    private void defaultDirPerform(boolean isSelected)
    {
        dirField.setEnabled(!isSelected);
        browseButton.setEnabled(!isSelected);
    }

    private void startDbUpdateCheckBoxPerform(ActionEvent e)
    {
        startDbUpdateCheckBoxPerform(startDbUpdateCheckBox.isSelected());
    }

    private void startDbUpdateCheckBoxPerform(boolean isSelected)
    {
        jdbcDriverTextField.setEnabled(isSelected);
        jdbcUrlTextField.setEnabled(isSelected);
        dataTableTextFiled.setEnabled(isSelected);
        dataUserTextFiled.setEnabled(isSelected);
        dataPwdTextFiled.setEnabled(isSelected);
    }

    private void startUpdateFileCheckBoxPerform(ActionEvent e)
    {
        startUpdateFileCheckBoxPerform(startUpdateFileCheckBox.isSelected());
    }

    /**
     * The default-path box follows file update. For example, with file update off and the default
     * box unticked, the box, field and Browse are all disabled; turning file update on enables all
     * three. With the default box ticked, the field and Browse stay disabled either way.
     */
    private void startUpdateFileCheckBoxPerform(boolean isSelected)
    {
        dirCheckBox.setEnabled(isSelected);
        if (dirCheckBox.isSelected())
        {
            dirField.setEnabled(false);
            browseButton.setEnabled(false);
        }
        else
        {
            dirField.setEnabled(isSelected);
            browseButton.setEnabled(isSelected);
        }
    }

    private void browseButtonPerform(ActionEvent e)
    {
        // 选择路径
        String path = FileChooserUtil.choosePath(this);
        // A null or empty result from the chooser leaves the current path unchanged.
        if (path == null || path.equalsIgnoreCase(""))
        {
            return;
        }
        else
        {
            dirField.setText(path);
        }
    }

    /**
     * The getters return the live components, so callers read whatever has been entered at the
     * moment of the call.
     */
    public JTextField getJdbcDriverTextField()
    {
        return jdbcDriverTextField;
    }

    public JTextField getJdbcUrlTextField()
    {
        return jdbcUrlTextField;
    }

    public JTextField getDataTableTextFiled()
    {
        return dataTableTextFiled;
    }

    public JTextField getDataUserTextFiled()
    {
        return dataUserTextFiled;
    }

    /**
     * The returned component is the JPasswordField typed as JTextField, so a caller needs a cast
     * to use getPassword.
     */
    public JTextField getDataPwdTextFiled()
    {
        return dataPwdTextFiled;
    }

    public JTextField getDirField()
    {
        return dirField;
    }

    /**
     * Callers can query these boxes to decide which group of settings applies.
     */
    public EzSRCheckBox getStartDbUpdateCheckBox()
    {
        return startDbUpdateCheckBox;
    }

    public EzSRCheckBox getStartUpdateFileCheckBox()
    {
        return startUpdateFileCheckBox;
    }
}
