/*
 * Tracks one authentication action at a time (init, preVerify or verify) as an EventRecord and
 * sends it to VerifyDispatcher when reported. A start method creates a fresh record and start
 * time; later calls chain on the same instance to mark progress, add stages or attach error codes
 * and messages; report() stamps the elapsed time and dispatches. The record and start time are the
 * only shared state, and every method except the start ones does nothing to the record until a
 * start method has run. If the device is offline when an action starts, the record is filled with
 * a network error and reported at once.
 */
package com.geetest.onelogin.jiyan.vm;

import android.os.SystemClock;
import android.text.TextUtils;

import org.json.JSONObject;

public final class AuthTracker {
    /**
     * Record for the action in progress; replaced by each start method, so details from an earlier
     * action are not carried over.
     */
    private EventRecord tracker;
    /**
     * Uptime in milliseconds when the current action started; duration and elapsed are measured
     * from it.
     */
    private long startTime;

    /**
     * Sets code and message from the operator in SdkSettings and the record's action. Only the
     * three listed operator strings and the actions preVerify, authPageOpend and verify are
     * matched; any other pairing leaves the code and message as they were. Each message is read by
     * resource key, with the English text as the default.
     */
    private AuthTracker applyCarrierError() {
        synchronized (this) {
            if (tracker != null) {
                String c = SdkSettings.getInstance().getOperator();
                if ("CMCC".equals(c)) {
                    if (TextUtils.equals(tracker.getAction(), "preVerify")) {
                        tracker.setCode(6119127);
                        tracker.setMessage(SdkUtils.getString("cmcc_pre_err", "cmcc pre err"));
                    } else if (TextUtils.equals(tracker.getAction(), "authPageOpend")) {
                        tracker.setCode(6119147);
                        tracker.setMessage(SdkUtils.getString("cmcc_pull_up_page_err", "cmcc pull up err"));
                    } else if (TextUtils.equals(tracker.getAction(), "verify")) {
                        tracker.setCode(6119167);
                        tracker.setMessage(SdkUtils.getString("cmcc_get_token_err", "cmcc get token err"));
                    }
                } else if ("CUCC".equals(c)) {
                    if (TextUtils.equals(tracker.getAction(), "preVerify")) {
                        tracker.setCode(6119128);
                        tracker.setMessage(SdkUtils.getString("cucc_pre_err", "cucc pre err"));
                    } else if (TextUtils.equals(tracker.getAction(), "authPageOpend")) {
                        tracker.setCode(6119148);
                        tracker.setMessage(SdkUtils.getString("cucc_pull_up_page_err", "cucc pull up err"));
                    } else if (TextUtils.equals(tracker.getAction(), "verify")) {
                        tracker.setCode(6119168);
                        tracker.setMessage(SdkUtils.getString("cucc_get_token_err", "cucc get token err"));
                    }
                } else if ("CTCC".equals(c)) {
                    if (TextUtils.equals(tracker.getAction(), "preVerify")) {
                        tracker.setCode(6119129);
                        tracker.setMessage(SdkUtils.getString("ctcc_pre_err", "ctcc pre err"));
                    } else if (TextUtils.equals(tracker.getAction(), "authPageOpend")) {
                        tracker.setCode(6119149);
                        tracker.setMessage(SdkUtils.getString("ctcc_pull_up_page_err", "ctcc pull up err"));
                    } else if (TextUtils.equals(tracker.getAction(), "verify")) {
                        tracker.setCode(6119169);
                        tracker.setMessage(SdkUtils.getString("ctcc_get_token_err", "ctcc get token err"));
                    }
                }
            }
            return this;
        }
    }

    /**
     * Marks the record failed and gives code and detail code the same per-action value. A
     * non-empty action outside the four listed keeps its codes but still gets the network message
     * and timing.
     */
    private AuthTracker applyNetworkError() {
        if (tracker != null && !TextUtils.isEmpty(tracker.getAction())) {
            tracker.setFailed(true);
            if (TextUtils.equals(tracker.getAction(), "init")) {
                tracker.setCode(6119102);
                tracker.setDetailCode(6119102);
            } else if (TextUtils.equals(tracker.getAction(), "preVerify")) {
                tracker.setCode(6119122);
                tracker.setDetailCode(6119122);
            } else if (TextUtils.equals(tracker.getAction(), "authPageOpend")) {
                tracker.setCode(6119142);
                tracker.setDetailCode(6119142);
            } else if (TextUtils.equals(tracker.getAction(), "verify")) {
                tracker.setCode(6119162);
                tracker.setDetailCode(6119162);
            }
            tracker.setMessage(SdkUtils.getString("network_unexist", "network unexist"));
            tracker.setDetailMessage(SdkUtils.getString("network_unexist", "network unexist"));
            // These timings are recomputed by report(), so they only last until the record is next
            // reported.
            tracker.setDuration(SystemClock.uptimeMillis() - startTime);
            tracker.setElapsed(SystemClock.uptimeMillis() - startTime);
            tracker.setSecondaryDone(false);
        }
        return this;
    }

    /**
     * Starts a preVerify record, discarding any earlier one. When the network check fails, the
     * record is reported right away yet stays in place, so later calls on this instance still
     * change it and may report it again.
     */
    public final AuthTracker startPreVerify() {
        tracker = new EventRecord();
        startTime = SystemClock.uptimeMillis();
        tracker.setAction("preVerify");
        tracker.setStages("preVerify");
        tracker.setSecondaryDone(false);
        tracker.setPrimaryDone(false);
        tracker.setFailed(false);
        // The check runs after the record is set up, so a report sent here already has its action,
        // stages and flags.
        if (!SdkUtils.isNetworkConnected(StorageDir.getContext())) {
            applyNetworkError();
            report();
        }
        return this;
    }

    /**
     * Records a failure with caller code i. The detail code comes from the exception when one is
     * given, otherwise it repeats i: with i = 7 and no exception, both code and detail code are 7.
     */
    public final AuthTracker setErrorWithCode(int i, SdkException saVar) {
        if (tracker != null) {
            tracker.setFailed(true);
            tracker.setCode(i);
            int i2;
            if (saVar != null) {
                i2 = saVar.getCode();
            } else {
                i2 = i;
            }
            tracker.setDetailCode(i2);
            tracker.setMessage(SdkUtils.getErrorMessage(saVar));
            tracker.setDetailMessage(SdkUtils.getErrorMessage(saVar));
        }
        return this;
    }

    /**
     * Marks the record failed, applies the operator error, then derives the detail code and
     * message from the exception's cause. Runs under this instance's lock, as applyCarrierError
     * does.
     */
    public final AuthTracker recordError(SdkException saVar) {
        synchronized (this) {
            if (tracker != null) {
                tracker.setFailed(true);
                // Called first so that any message it sets decides whether the fallback code and
                // message are used further down.
                applyCarrierError();
                if (saVar != null) {
                    // The cause message is read as JSON; its shape picks which field becomes the
                    // detail code.
                    if (saVar.getCause() != null && !TextUtils.isEmpty(saVar.getCause().getMessage())) {
                        String message = saVar.getCause().getMessage();
                        try {
                            JSONObject jSONObject = new JSONObject(message);
                            int i;
                            // With "reqId", the "result" field is the detail code as it stands.
                            if (jSONObject.has("reqId")) {
                                i = jSONObject.getInt("result");
                                tracker.setDetailCode(i);
                            } else if (jSONObject.has("seq")) {
                                // With "seq", a code of 1 is replaced by "status": {"seq":…,
                                // "code":1, "status":5} gives 5, while code 3 gives 3.
                                i = jSONObject.getInt("code");
                                if (i != 1) {
                                    tracker.setDetailCode(i);
                                } else {
                                    tracker.setDetailCode(jSONObject.getInt("status"));
                                }
                            } else {
                                // Otherwise "result" is used, unless it is -1, in which case the
                                // string "resultCode" inside the nested "jsonObject" object is
                                // parsed as an int.
                                i = jSONObject.getInt("result");
                                if (i != -1) {
                                    tracker.setDetailCode(i);
                                } else {
                                    tracker.setDetailCode(Integer.parseInt(jSONObject.getJSONObject("jsonObject").getString("resultCode")));
                                }
                            }
                        } catch (Throwable unused) {
                            // Any parse failure, missing key or non-numeric value falls back to
                            // the top-level code already on the record.
                            tracker.setDetailCode(tracker.getCode());
                        }
                        // The raw cause text is kept as the detail message whether or not it
                        // parsed.
                        tracker.setDetailMessage(message);
                        // An empty message means applyCarrierError matched nothing, so the
                        // record's fallback code and message take over.
                        if (TextUtils.isEmpty(tracker.getMessage())) {
                            tracker.setCode(tracker.getFallbackCode());
                            tracker.setMessage(tracker.getFallbackMessage());
                        }
                    } else {
                        // With no cause or an empty cause message, the top-level code is reused
                        // and the message comes from SdkUtils.
                        tracker.setDetailCode(tracker.getCode());
                        tracker.setDetailMessage(SdkUtils.getErrorMessage(saVar));
                    }
                }
            }
        }
        return this;
    }

    /**
     * Appends to the comma-separated stage list: after startVerify, appendStage("x") leaves
     * "verify,x". Duplicates are appended again.
     */
    public final void appendStage(String str) {
        if (tracker != null) {
            tracker.setStages(tracker.getStages() + "," + str);
        }
    }

    /**
     * Same flow as startPreVerify for the verify action, including the immediate report when
     * offline.
     */
    public final AuthTracker startVerify() {
        tracker = new EventRecord();
        startTime = SystemClock.uptimeMillis();
        tracker.setAction("verify");
        tracker.setStages("verify");
        tracker.setSecondaryDone(false);
        tracker.setPrimaryDone(false);
        tracker.setFailed(false);
        if (!SdkUtils.isNetworkConnected(StorageDir.getContext())) {
            applyNetworkError();
            report();
        }
        return this;
    }

    /**
     * Same flow as startPreVerify for the init action; applyNetworkError gives init its own code.
     */
    public final AuthTracker startInit() {
        tracker = new EventRecord();
        startTime = SystemClock.uptimeMillis();
        tracker.setAction("init");
        tracker.setStages("init");
        tracker.setSecondaryDone(false);
        tracker.setPrimaryDone(false);
        tracker.setFailed(false);
        if (!SdkUtils.isNetworkConnected(StorageDir.getContext())) {
            applyNetworkError();
            report();
        }
        return this;
    }

    /**
     * Sets the primary-done flag that every start method clears; no effect before a start method.
     */
    public final AuthTracker markPrimaryDone() {
        if (tracker != null) {
            tracker.setPrimaryDone(true);
        }
        return this;
    }

    public final AuthTracker markSecondaryDone() {
        if (tracker != null) {
            tracker.setSecondaryDone(true);
        }
        return this;
    }

    /**
     * Sets duration and elapsed from startTime and hands the record to VerifyDispatcher. It can
     * run more than once for one record, each time with fresh timings.
     */
    public final void report() {
        if (tracker != null) {
            tracker.setDuration(SystemClock.uptimeMillis() - startTime);
            tracker.setElapsed(SystemClock.uptimeMillis() - startTime);
            VerifyDispatcher.getInstance().dispatch(tracker);
        }
    }
}
