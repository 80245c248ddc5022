package sse.ngts.common.plugin.config;

/**
 * 配置页面的子项
 */
public interface IConfig {
}
