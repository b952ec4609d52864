package com.zenrotor.huounion.xiaomi;

import com.zenrotor.huounion.sdk.util.LogUtils;

import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Reads the union SDK's log lines, where its fetchers hand results on. */
class Logs {

    static String last() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(LogUtils.TAG);
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }
}
