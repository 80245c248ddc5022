package sse.ngts.ezsr.core.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * cfg/ezsr.ini 以 gb2312 保存, 中文设置原样读出
 */
public class EzSRConfigTest {

	@Test
	public void readsGb2312Ini() throws Exception {
		EzSRConfig.getInstance().init();
		assertEquals("EzSR", EzSRConfig.getInstance().getAppTitle());
		assertEquals("测试环境", EzSRConfig.getInstance().getHightlightTitle());
	}
}
