package com.dornelia.quickclick.utils;

/**
 * 用作LocalSynchroTimer构造方法的标记参数。
 *
 */
final class EmptyClass {
}
