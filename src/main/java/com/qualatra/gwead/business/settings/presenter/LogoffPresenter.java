/*
 * Presenter that sends a log-off request: logoff forwards the request and the activity to
 * LogoffModel and registers this presenter as the LogoffListener for the reply.
 */
package com.qualatra.gwead.business.settings.presenter;

import android.app.Activity;

import com.qualatra.gwead.net.beans.user.login.LogoffRequest;
import com.qualatra.gwead.net.beans.user.login.LogoffResponse;
import com.qualatra.gwead.net.listener.user.login.LogoffListener;
import com.qualatra.gwead.net.model.user.login.LogoffModel;

public class LogoffPresenter implements LogoffListener {

    private LogoffModel model;

    private Activity activity;

    public LogoffPresenter(Activity activity) {
        this.activity = activity;
        model = new LogoffModel(activity);

    }

    public void logoff(LogoffRequest request) {
        model.logoff(request, activity,this);
    }

    @Override
    public void onLogoff(LogoffResponse response) {

    }
}
