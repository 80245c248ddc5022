/*
 * Coordinates the configuration dialog for the whole process. It keeps name-to-page maps for UDP
 * and TCP pages, the current page chosen by ConfigPanel, and the open ConfigDialog. OK, Apply and
 * Cancel are routed to the current page, and OK and Cancel also hide the dialog.
 */
package sse.ngts.ezsr.plugin.config;

import java.util.HashMap;
import java.util.Map;

public class ConfigPanelManager {
    private static ConfigPanelManager instance;

    public static ConfigPanelManager getInstance() {
        // The instance is created on the first call and reused afterwards.
        if (instance == null) {
            instance = new ConfigPanelManager();
        }
        return instance;
    }

    public Map<String, EzSRIConfig> getMapUdpIConfigPanel() {
        return mapUdpIConfigPanel;
    }

    public void setMapUdpIConfigPanel(Map<String, EzSRIConfig> mapUdpIConfigPanel) {
        this.mapUdpIConfigPanel = mapUdpIConfigPanel;
    }

    public Map<String, EzSRIConfig>  getMapTcpIConfigPanel() {
        return mapTcpIConfigPanel;
    }

    public void setMapTcpIConfigPanel(Map<String, EzSRIConfig>  mapTcpIConfigPanel) {
        this.mapTcpIConfigPanel = mapTcpIConfigPanel;
    }

    public EzSRIConfig getIConfig() {
        return IConfig;
    }

    public void setIConfig(EzSRIConfig config) {
        IConfig = config;
    }

    private Map<String, EzSRIConfig> mapUdpIConfigPanel = new HashMap<>();
    private Map<String, EzSRIConfig> mapTcpIConfigPanel = new HashMap<>();

    private EzSRIConfig IConfig;

    private ConfigDialog configDialog;

    public void showConfigDialog() {
        // handleOK and handleCancel act on this field, so they must only run after this method has
        // been called at least once; each call builds a new dialog.
        configDialog = new ConfigDialog();
        configDialog.showDialog();
        // For a modal dialog setVisible(true) blocks, so every UDP and TCP page is refreshed after
        // the dialog is hidden.
        refresh(mapUdpIConfigPanel);
        refresh(mapTcpIConfigPanel);
    }

    private void refresh(Map<String, EzSRIConfig> map) {
        if (map == null || map.size() == 0) {
            return;
        }
        for (String key : map.keySet()) {
            EzSRIConfig parent = map.get(key);
            parent.refresh();
        }
    }

    public boolean handleOK(EzSRIConfig config) {
        if (config == null)
            return false;
        boolean b = config.handleOk();
        // The dialog is hidden only when the page accepts its values; a false result keeps it
        // open.
        if (b) {
            configDialog.visibleDialog();
        }
        return b;
    }

    public boolean handleApply(EzSRIConfig config) {
        if (config == null)
            return false;
        return config.handleApply();
    }

    public boolean handleCancel(EzSRIConfig config) {
        if (config == null)
            configDialog.visibleDialog();
        if (config != null) {
            config.handleCancel();
            configDialog.visibleDialog();
        }
        return true;
    }
}
