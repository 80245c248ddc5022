/*
 * Concrete EzSR application. main registers it with RuntimeManager and runs the inherited init.
 * init calls initialise here to enforce a single running instance, create and register the main
 * frame, run the jar health check and load the configuration. main then starts the application,
 * which also resets the frame's title component.
 */
package sse.ngts.ezsr.plugin.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.error.ErrorInfo;

import sse.ngts.common.core.framework.RuntimeManager;
import sse.ngts.common.core.framework.chain.ChainServiceImpl;
import sse.ngts.common.core.framework.chain.Event;
import sse.ngts.common.core.framework.chain.SimpleEvent;
import sse.ngts.common.core.util.JarIntegralityCheck;
import sse.ngts.common.plugin.view.UIManager;
import sse.ngts.ezsr.core.chain.EzSREID;
import sse.ngts.ezsr.core.config.EzSRConfig;
import sse.ngts.ezsr.core.config.EzSRUserConfig;
import sse.ngts.ezsr.plugin.view.ui.frame.EzSRTitleFrame;

public class EzSRApp extends AbstractApp {

	private static Logger log = Logger.getLogger(EzSRApp.class);
	EzSRTitleFrame frame;

	public static void main(String[] args) {
		EzSRApp app = new EzSRApp();
		RuntimeManager.getInstance().setApplication(app);
		app.init(args);
		app.start();
	}

	@Override
	public void start(){
		super.start();
        frame.getTitleComponent().reset();
	}
	@Override
	protected void initialise() throws Exception {
		// The single-instance check runs first, before any window exists. initConfigure must
		// finish here because AbstractApp reads the app title from EzSRConfig right after
		// initialise returns.
		handleSMode();
		UIManager.getInstance(createFrame());
		handleIntegrality();
		initConfigure();
		handleMenuBar();
	}
   private void handleMenuBar(){
   }




	private EzSRTitleFrame createFrame() {
		frame = new EzSRTitleFrame();
		JPanel p = new JPanel();
		frame.setContentPane(p);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing the window routes through RuntimeManager with status 0 rather than
				// ending the JVM directly.
				RuntimeManager.getInstance().exitApplication(0);
			}
		});
		return frame;
	}

	private void initConfigure() throws Exception {
		EzSRConfig.getInstance().init();
		EzSRUserConfig.getInstance().init();
	}

	private void handleSMode() throws Exception {
		log.info(" start to simple application");
		Map m = new HashMap();
		Event event = new SimpleEvent(EzSREID.EID_APP_CHK_EXE_SINGLE, m, null, null);
		ChainServiceImpl.getInstance().getChain().fireEvent(event);
		// The handler for EID_APP_CHK_EXE_SINGLE writes a Boolean "result" into m; false means
		// another process holds the lock. The thrown exception is reported by AbstractApp.init,
		// which then exits with status 1.
		if(!(Boolean) m.get("result")){
			throw new Exception("不允许重复启动两个exe实例");
		}
	}



	private void handleIntegrality() throws Exception {
		// An empty jar list is passed to the checker. A non-null result string means the check
		// failed, and it is both shown in a dialog and rethrown to stop start-up.
		String[] jars = new String[0];
		JarIntegralityCheck.getInstance().setJars(jars);
		String hthRlt =JarIntegralityCheck.getInstance().executeCheck();
	    if(hthRlt!=null){
	    	ErrorInfo error = new ErrorInfo("Error",
					"Health Check failed, " + hthRlt ,
					 null, null,
								new Exception( hthRlt), Level.SEVERE, null);
			JXErrorPane.showDialog(null, error);
			 throw new Exception(error.getBasicErrorMessage());
	    }
	}

}
