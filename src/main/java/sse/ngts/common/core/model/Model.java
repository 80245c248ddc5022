package sse.ngts.common.core.model;

/**
 * 数据模型的标记
 */
public interface Model {
}
