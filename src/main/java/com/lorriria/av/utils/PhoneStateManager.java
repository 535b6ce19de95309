/*
 * Tells a PhoneStatusListener when a phone call interrupts audio and when it ends, by one of three
 * paths that start() picks. With READ_PHONE_STATE granted it registers itself with
 * TelephonyManager for call-state changes; without it, on SDK 31 and up it registers a reflective
 * proxy as AudioManager's mode-changed listener; otherwise it polls AudioManager.getMode() once a
 * second on the main looper. The mode paths share mInterrupt so that a resume is only reported
 * after an interrupt. stop() picks its branch the same way as start(), from the permission check
 * and SDK level at the time it is called.
 */
package com.lorriria.av.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Executor;

public class PhoneStateManager extends PhoneStateListener {
    private static final String TAG = "PhoneStateManager";
    private final long TIMER_INTERVAL;
    Context mContext;
    private PhoneStatusListener mAudioStateListener;
    Handler mMainHandler;
    private AudioManager mAudioManager;
    /**
     * Last call state seen by onCallStateChanged; it starts at 0 (idle) and is reset to 0 when
     * listening stops.
     */
    private int mCurrentCallState;
    /**
     * Set while an in-call mode (2) has been reported and not yet followed by a resume; written by
     * both the polling runnable and AudioModeChangedListener.
     */
    private boolean mInterrupt;
    private Object mOnModeChangedListenerProxyInstance;
    private Class<?> mOnModeChangedListenerClass;
    private TelephonyManager mTelephonyManager;
    private boolean mTimerRunning;

    /**
     * Last polled audio mode, used to log only changes and as the fallback when getMode() throws.
     */
    private int mLastMode;
    private final Runnable mRunnable;

    public PhoneStateManager(Context context, PhoneStatusListener listener) {
        this.mCurrentCallState = 0;
        this.mInterrupt = false;
        this.mTimerRunning = false;
        this.TIMER_INTERVAL = 1000L;
        this.mLastMode = 0;
        // Polls the audio mode once per second while the timer is running
        this.mRunnable = new Runnable() {
            @Override
            public void run() {
                PhoneStatusListener listener = PhoneStateManager.this.mAudioStateListener;
                // Clearing mTimerRunning ends the loop here, because the runnable then neither
                // reports nor posts itself again.
                if (PhoneStateManager.this.mTimerRunning && listener != null) {
                    int mode = PhoneStateManager.this.mLastMode;

                    try {
                        mode = PhoneStateManager.this.mAudioManager.getMode();
                    } catch (Throwable ignored) {
                    }

                    if (PhoneStateManager.this.mLastMode != mode) {
                        PhoneStateManager.this.mLastMode = mode;
                        QLog.i("PhoneStateManager", "Audio mode changed. mode=" + mode);
                    }

                    // Fires only on transitions: polled modes 0, 2, 2, 0 give an interrupt on the
                    // second tick, nothing on the third and a resume on the fourth.
                    if (mode == 2 && !PhoneStateManager.this.mInterrupt) {
                        PhoneStateManager.this.mInterrupt = true;
                        listener.onInterruptedByPhoneCall();
                    } else if (mode != 2 && PhoneStateManager.this.mInterrupt) {
                        PhoneStateManager.this.mInterrupt = false;
                        listener.onResumedByPhoneCall();
                    }

                    PhoneStateManager.this.mMainHandler.postDelayed(PhoneStateManager.this.mRunnable, 1000L);
                }
            }
        };
        this.mContext = context;
        this.mAudioStateListener = listener;
        // System service names for TelephonyManager and AudioManager; the Handler makes the
        // polling runnable and the proxy's executor run on the main thread.
        this.mTelephonyManager = (TelephonyManager)this.mContext.getSystemService("phone");
        this.mAudioManager = (AudioManager)this.mContext.getSystemService("audio");
        this.mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The listener interface is looked up by name and both add and remove are reached by
     * reflection; any failure is logged and leaves no listener registered. The class and proxy are
     * cached, so later calls register the same proxy instance.
     */
    private void addOnModeChangedListener() {
        try {
            if (this.mOnModeChangedListenerClass == null) {
                this.mOnModeChangedListenerClass = Class.forName("android.media.AudioManager$OnModeChangedListener");
            }

            if (this.mOnModeChangedListenerProxyInstance == null) {
                PhoneStateManager.AudioModeChangedListener listener = new PhoneStateManager.AudioModeChangedListener(this);
                this.mOnModeChangedListenerProxyInstance = Proxy.newProxyInstance(this.mOnModeChangedListenerClass.getClassLoader(), new Class[]{this.mOnModeChangedListenerClass}, listener);
            }

            Method method = AudioManager.class.getMethod("addOnModeChangedListener", Executor.class, this.mOnModeChangedListenerClass);
            Executor executor = new Executor() {
                @Override
                public void execute(Runnable command) {
                    PhoneStateManager.this.mMainHandler.post(command);
                }
            };
            method.invoke(this.mAudioManager, executor, this.mOnModeChangedListenerProxyInstance);
        } catch (Throwable e) {
            QLog.e("PhoneStateManager", "add mode changed listener failed, " + e.getMessage());
        }

    }

    /**
     * Returns true only if the app context exists and checkPermission returns 0 (granted); a null
     * app context gives false, and an exception gives true.
     */
    private boolean checkPhonePermission() {
        Context appContext = this.mContext.getApplicationContext();
        if (appContext == null) {
            return false;
        } else {
            try {
                int result = appContext.checkPermission("android.permission.READ_PHONE_STATE", android.os.Process.myPid(), android.os.Process.myUid());
                return result == 0;
            } catch (Throwable e) {
                QLog.e("PhoneStateManager", "check permission exception, " + e.getMessage());
                return true;
            }
        }
    }

    private void initPhoneStateListener() {
        try {
            if (this.mTelephonyManager != null) {
                // 32 is LISTEN_CALL_STATE, so only onCallStateChanged is delivered.
                this.mTelephonyManager.listen(this, 32);
            } else {
                QLog.w("PhoneStateManager", "TelephonyManager is null, start listen phone state failed.");
            }
        } catch (Throwable e) {
            QLog.e("PhoneStateManager", "start listen phone state failed, " + e.getMessage());
        }

    }

    private void removeOnModeChangedListener() {
        try {
            // Does nothing unless an earlier add created both the class and the proxy.
            if (this.mOnModeChangedListenerClass != null && this.mOnModeChangedListenerProxyInstance != null) {
                AudioManager.class.getMethod("removeOnModeChangedListener", this.mOnModeChangedListenerClass).invoke(this.mAudioManager, this.mOnModeChangedListenerProxyInstance);
            }
        } catch (Throwable e) {
            QLog.e("PhoneStateManager", "remove mode changed listener failed, " + e.getMessage());
        }

    }

    private void startPhoneStateTimer() {
        if (!this.mTimerRunning) {
            this.mTimerRunning = true;
            // stopPhoneStateTimer leaves any pending runnable queued, so this removal keeps a
            // quick stop then start from running two polling loops.
            this.mMainHandler.removeCallbacks(this.mRunnable);
            this.mMainHandler.postDelayed(this.mRunnable, 1000L);
            QLog.i("PhoneStateManager", "startPhoneStateTimer");
        }

    }

    /**
     * Only clears the flag; a runnable already queued still runs once, sees the flag false and
     * stops.
     */
    private void stopPhoneStateTimer() {
        if (this.mTimerRunning) {
            QLog.i("PhoneStateManager", "stoPhoneStateTimer");
            this.mTimerRunning = false;
        }

    }

    private void unInitPhoneStateListener() {
        try {
            if (this.mTelephonyManager != null) {
                // 0 is LISTEN_NONE, which unregisters this listener.
                this.mTelephonyManager.listen(this, 0);
            }

            this.mCurrentCallState = 0;
        } catch (Throwable e) {
            QLog.e("PhoneStateManager", "stop listen phone state failed, " + e.getMessage());
        }

    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        // Repeats of the same state are ignored. State 1 (ringing) is recorded but reports
        // nothing, so 0, 1, 2, 0 reports an interrupt at 2 and a resume at 0; 0, 1, 0 also reports
        // a resume.
        if (this.mAudioStateListener != null && this.mCurrentCallState != state) {
            this.mCurrentCallState = state;
            if (state == 2) {
                this.mAudioStateListener.onInterruptedByPhoneCall();
            } else if (state == 0) {
                this.mAudioStateListener.onResumedByPhoneCall();
            }
        }

    }

    public void start() {
        if (this.checkPhonePermission()) {
            this.initPhoneStateListener();
        } else if (ClientInfo.VERSION_SDK_INT >= 31) {
            this.addOnModeChangedListener();
        } else {
            this.startPhoneStateTimer();
        }

    }

    public void stop() {
        if (this.checkPhonePermission()) {
            this.unInitPhoneStateListener();
        } else if (ClientInfo.VERSION_SDK_INT >= 31) {
            this.removeOnModeChangedListener();
        } else {
            this.stopPhoneStateTimer();
        }

    }

    public interface PhoneStatusListener {
        void onInterruptedByPhoneCall();

        void onResumedByPhoneCall();
    }

    /**
     * Handles every call made on the proxy; it holds the manager only weakly, so the proxy kept by
     * AudioManager does not by itself keep the manager reachable.
     */
    static class AudioModeChangedListener implements InvocationHandler {
        private final WeakReference<PhoneStateManager> mPhoneStateManagerWeakReference;

        AudioModeChangedListener(PhoneStateManager phoneStateManager) {
            this.mPhoneStateManagerWeakReference = new WeakReference<>(phoneStateManager);
        }

        private void notifyAudioStateChanged(int mode) {
            QLog.i("PhoneStateManager", "Audio mode changed. mode=" + mode);
            PhoneStateManager phoneStateManager = this.mPhoneStateManagerWeakReference.get();
            if (phoneStateManager != null) {
                PhoneStatusListener listener = phoneStateManager.mAudioStateListener;
                if (listener != null) {
                    // Unlike the polling path, each mode-2 callback reports an interrupt even if
                    // one is already in effect; any other mode reports a resume only when
                    // mInterrupt is set.
                    if (mode == 2) {
                        phoneStateManager.mInterrupt = true;
                        listener.onInterruptedByPhoneCall();
                    } else if (phoneStateManager.mInterrupt) {
                        phoneStateManager.mInterrupt = false;
                        listener.onResumedByPhoneCall();
                    }
                }
            }
        }

        @Override
        public Object invoke(Object o, Method method, Object[] objects) {
            try {
                String methodName = method.getName();
                if ("onModeChanged".equals(methodName)) {
                    // The first argument of onModeChanged is the new mode, boxed as an Integer; a
                    // wrong type or missing argument is caught and logged below.
                    int mode = (Integer)objects[0];
                    this.notifyAudioStateChanged(mode);
                }
            } catch (Throwable e) {
                QLog.e("PhoneStateManager", "notify mode changed failed, " + e.getMessage());
            }

            return o;
        }
    }
}
