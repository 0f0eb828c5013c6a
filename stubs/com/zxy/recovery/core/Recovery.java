// Small working replacement for Recovery (com.zxy.recovery; not the library's code), written from this project's callers.
package com.zxy.recovery.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Crash recovery: records the activity stack and, on an uncaught exception, restarts that stack as a new task
 * and ends the crashed process, instead of letting the app end. Whatever it does not recover goes on to the previous
 * handler.
 */
public class Recovery {
    private static final String TAG = "Recovery";
    private static volatile Recovery sInstance;

    /**
     * The library's SilentMode also has RESTART and RECOVER_TOP_ACTIVITY, and these are not
     * handled here.
     */
    public enum SilentMode {
        RECOVER_ACTIVITY_STACK
    }

    private boolean mDebug;
    private boolean mRecoverInBackground;
    private boolean mRecoverStack;
    private boolean mRecoverEnabled;
    private boolean mSilent;
    private SilentMode mSilentMode;
    private Context mContext;
    private Thread.UncaughtExceptionHandler mPrevious;
    /** Live activities, oldest first. */
    private final List<Activity> mActivities = new ArrayList<>();
    /** Started activities (a count would go wrong for those started before init). */
    private final Set<Activity> mStarted = Collections.synchronizedSet(new HashSet<Activity>());

    private Recovery() {
    }

    public static Recovery getInstance() {
        if (sInstance == null) {
            synchronized (Recovery.class) {
                if (sInstance == null) {
                    sInstance = new Recovery();
                }
            }
        }
        return sInstance;
    }

    /** In debug mode the crash is logged and silent recovery is off. */
    public Recovery debug(boolean debug) {
        mDebug = debug;
        return this;
    }

    /** Whether to recover while no activity is in the foreground. */
    public Recovery recoverInBackground(boolean recoverInBackground) {
        mRecoverInBackground = recoverInBackground;
        return this;
    }

    /** Whether to restart the whole stack (true) or only the top activity. */
    public Recovery recoverStack(boolean recoverStack) {
        mRecoverStack = recoverStack;
        return this;
    }

    public Recovery recoverEnabled(boolean recoverEnabled) {
        mRecoverEnabled = recoverEnabled;
        return this;
    }

    public Recovery silent(boolean silent, SilentMode mode) {
        mSilent = silent;
        mSilentMode = mode;
        return this;
    }

    public synchronized void init(Context context) {
        if (mContext == context.getApplicationContext()) {
            return; // already installed
        }
        // a new app (a new process; under tests the same VM) starts with an empty stack and one handler
        boolean handlerSet = mContext != null;
        synchronized (mActivities) {
            mActivities.clear();
        }
        mStarted.clear();
        mContext = context.getApplicationContext();
        ((Application) mContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (mActivities) {
                    mActivities.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                mStarted.add(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mStarted.remove(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (mActivities) {
                    mActivities.remove(activity);
                }
            }
        });
        if (handlerSet) {
            return;
        }
        mPrevious = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                if (!recover(throwable) && mPrevious != null) {
                    mPrevious.uncaughtException(thread, throwable);
                }
            }
        });
    }

    /** Restarts the recorded stack; false when this crash is not to be recovered. */
    private boolean recover(Throwable throwable) {
        if (mDebug) {
            Log.e(TAG, "uncaught exception", throwable);
        }
        // Only silent stack recovery is done here. Where the library would show its recovery
        // screen in non-silent mode, the crash goes to the previous handler instead.
        if (!mRecoverEnabled || mDebug || !mSilent || mSilentMode != SilentMode.RECOVER_ACTIVITY_STACK
                || (!mRecoverInBackground && mStarted.isEmpty())) {
            return false;
        }
        List<Activity> stack;
        synchronized (mActivities) {
            stack = new ArrayList<>(mActivities);
        }
        if (!mRecoverStack && !stack.isEmpty()) {
            stack = stack.subList(stack.size() - 1, stack.size());
        }
        if (stack.isEmpty()) {
            return false;
        }
        Intent[] intents = new Intent[stack.size()];
        for (int i = 0; i < intents.length; i++) {
            Activity activity = stack.get(i);
            intents[i] = new Intent(activity.getIntent()).setClassName(activity, activity.getClass().getName());
        }
        intents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivities(intents);
        // the crashed process cannot go on: the stack comes back in a new one
        android.os.Process.killProcess(android.os.Process.myPid());
        return true;
    }
}
