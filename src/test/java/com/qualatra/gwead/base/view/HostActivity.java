package com.qualatra.gwead.base.view;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.qualatra.gwead.base.service.KernelService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** A plain screen on BaseActivity, as every screen of the app is built, to host the shared core. */
public class HostActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set here because getLayoutId names no layout.
        setContentView(new FrameLayout(this));
    }

    @Override
    protected int getLayoutId() {
        // 0 is never a valid resource id.
        return 0;
    }

    /**
     * Lets a screen's bindService reach the real KernelService, as Android would (Robolectric
     * hands a screen no binder of its own).
     */
    public static KernelService bindableKernelService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, KernelService.class);
        // A real created KernelService, so bound screens reach its actual state.
        KernelService service = Robolectric.buildService(KernelService.class, intent).create().get();
        // Robolectric registers this binder for the KernelService component, and a bindService to
        // it is then answered with that binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KernelService.class),
                service.onBind(intent));
        return service;
    }
}
