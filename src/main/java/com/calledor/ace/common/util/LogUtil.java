package com.calledor.ace.common.util;

import kr.co.valnevik.util.Logs;

/**
 * The app's name for Logs: the same switch and the same methods.
 */
public class LogUtil extends Logs {
}
