package jp.mellevio;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.unity3d.player.UnityPlayer;

/**
 * This is the Android native code.
 */
public class HapticFeedbacker {

    /**
     * HapticFeedback types, these are defined as parameters for generate() method.
     */

    // ───────────────────────────────────────────────
    // Original types (performHapticFeedback constants)
    // ───────────────────────────────────────────────
    private static final int TYPE_NONE = 0;
    /**
     * Values 1–9 are this class's own codes, not platform constants. generate() passes them to
     * resolveHapticConstant, which maps each one to its HapticFeedbackConstants value.
     */
    private static final int TYPE_LONG_PRESS = 1;             // Force click
    private static final int TYPE_KEYBOARD_TAP = 2;           // Keyboard tap
    private static final int TYPE_VIRTUAL_KEY = 3;            // Virtual key (DOWN)
    private static final int TYPE_CLOCK_TICK = 4;             // Clock tick (e.g. Confirm, Change, Button)
    private static final int TYPE_CONTEXT_CLICK = 5;          // Context click (e.g. Long press)
    private static final int TYPE_KEYBOARD_PRESS = 6;         // Keyboard press (API 27+)
    private static final int TYPE_KEYBOARD_RELEASE = 7;       // Keyboard release (API 27+)
    private static final int TYPE_VIRTUAL_KEY_RELEASE = 8;    // Virtual key (UP) (API 27+)
    private static final int TYPE_TEXT_HANDLE_MOVE = 9;       // Text handle move (API 27+)

    // ───────────────────────────────────────────────
    // Advanced types (VibrationEffect)
    // Note: 0 is not assigned to avoid collision with TYPE_NONE.
    // ───────────────────────────────────────────────
    private static final int TYPE_EFFECT_CLICK = 10;          // Standard click (EFFECT_CLICK)
    private static final int TYPE_EFFECT_DOUBLE_CLICK = 11;   // Double-tap click (EFFECT_DOUBLE_CLICK)
    private static final int TYPE_EFFECT_TICK = 12;           // Light tick (EFFECT_TICK)
    private static final int TYPE_EFFECT_HEAVY_CLICK = 13;   // Heavy click (EFFECT_HEAVY_CLICK)
    private static final int TYPE_CONFIRM = 14;               // Confirm (CONFIRM, API 30+, fallback to LONG_PRESS)
    private static final int TYPE_REJECT = 15;                // Reject (REJECT, API 30+, no fallback = no-op)

    // Cached Vibrator reference (lazy initialized)
    private static Vibrator cachedVibrator = null;
    /**
     * Once this is true, the vibrator lookup never runs again, even if it found nothing. release()
     * does not reset it.
     */
    private static boolean vibratorInitialized = false;
    /**
     * Stays false until ensureVibrator finds a vibrator, so amplitudes fall back to 255 before
     * then.
     */
    private static boolean hasAmplitudeControl = false; // Amplitude-controllable device flag

    /**
     * Gets the View for performHapticFeedback.
     */
    private static View getDecorView() {
        // A non-null view stays cached until release(). A null from peekDecorView is not kept, so
        // the next call tries again.
        if (cachedDecorView != null) return cachedDecorView;
        if (UnityPlayer.currentActivity == null)
            return null;
        // peekDecorView returns null while the window has no decor yet; it does not create one.
        return cachedDecorView = UnityPlayer.currentActivity.getWindow().peekDecorView();
    }

    // Cached View reference
    private static View cachedDecorView = null;

    /**
     * Maps our custom type value to an Android HapticFeedbackConstants value.
     * Returns -1 if the type is not supported on the current Android version.
     */
    private static int resolveHapticConstant(int type) {
        // Any negative result means play nothing, and generate() checks for it before touching the
        // view.
        switch (type) {
            // ── Original types ────────────────────────────────────
            case TYPE_LONG_PRESS:
                return HapticFeedbackConstants.LONG_PRESS;            // 0

            case TYPE_KEYBOARD_TAP:
                return HapticFeedbackConstants.KEYBOARD_TAP;          // 3

            case TYPE_VIRTUAL_KEY:
                return HapticFeedbackConstants.VIRTUAL_KEY;           // 1, all

            case TYPE_CLOCK_TICK:
                return HapticFeedbackConstants.CLOCK_TICK;            // 4

            case TYPE_CONTEXT_CLICK:
                return HapticFeedbackConstants.CONTEXT_CLICK;         // 6, all

            case TYPE_KEYBOARD_PRESS:
                // Below API 27 the type has no platform counterpart, so -1 turns it into a silent
                // no-op.
                return Build.VERSION.SDK_INT >= 27
                ? HapticFeedbackConstants.KEYBOARD_PRESS              // 3, API 27+
                : -1;

            case TYPE_KEYBOARD_RELEASE:
                return Build.VERSION.SDK_INT >= 27
                ? HapticFeedbackConstants.KEYBOARD_RELEASE            // 7, API 27+
                : -1;

            case TYPE_VIRTUAL_KEY_RELEASE:
                return Build.VERSION.SDK_INT >= 27
                ? HapticFeedbackConstants.VIRTUAL_KEY_RELEASE         // 8, API 27+
                : -1;

            case TYPE_TEXT_HANDLE_MOVE:
                return Build.VERSION.SDK_INT >= 27
                ? HapticFeedbackConstants.TEXT_HANDLE_MOVE            // 9, API 27+
                : -1;

            // ── CONFIRM/REJECT (API 30+) ─────────────────────────
            case TYPE_CONFIRM:
                // Fallback to LONG_PRESS if API < 30
                return Build.VERSION.SDK_INT >= 30
                ? HapticFeedbackConstants.CONFIRM                     // 16, API 30+
                : HapticFeedbackConstants.LONG_PRESS;                 // fallback: 0, all

            case TYPE_REJECT:
                // No fallback just do nothing if API < 30
                return Build.VERSION.SDK_INT >= 30
                ? HapticFeedbackConstants.REJECT                      // 17, API 30+
                : -1;                                                  // no-op

            default:
                return -1; // -1 indicates unknown type (no-op)
        }
    }
    private static void ensureVibrator() {
        // Without an activity the flag stays false, so a later call tries again.
        if (vibratorInitialized || UnityPlayer.currentActivity == null) return;
        // The flag is set before the lookup, so a failed lookup leaves cachedVibrator null for the
        // life of the process.
        vibratorInitialized = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12+ (SDK 31): must use VibratorManager
            VibratorManager vm = (VibratorManager) UnityPlayer.currentActivity
                .getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
            if (vm != null) {
                cachedVibrator = vm.getDefaultVibrator();
            }
        } else {
            // Android 11 and below: original getSystemService(VIBRATOR_SERVICE)
            cachedVibrator = (Vibrator) UnityPlayer.currentActivity
                .getSystemService(Context.VIBRATOR_SERVICE);
        }

        // Cache amplitude control support
        if (cachedVibrator != null) {
            // Read once here; resolveVibrationEffect and generateCustomOneShot both rely on this
            // cached value.
            hasAmplitudeControl = cachedVibrator.hasAmplitudeControl();
        }
    }

    /**
     * Synchronously triggers a haptic feedback based on the given impact type.
     * @param type The type of the haptic feedback, must match one of the defined type constants.
     */
    public static void generate(int type) {
        // Zero and negative values are ignored.
        if (type <= TYPE_NONE) return;
        // Every type from 10 upward except confirm and reject takes the vibrator path at full
        // amplitude 255. Only 1–9, confirm and reject reach performHapticFeedback.
        if (type >= TYPE_EFFECT_CLICK && type != TYPE_CONFIRM && type != TYPE_REJECT) {
        // Advanced types (VibrationEffect)
        generateAdvanced(type, 255);
        return;
    }

        int hapticConstant = resolveHapticConstant(type);
        if (hapticConstant < 0) return; // unknown type or unsupported on this OS version
        View view = getDecorView();
        if (view != null) {
            // FLAG_IGNORE_GLOBAL_SETTING asks the view to play even when the user's system haptic
            // setting is off.
            view.performHapticFeedback(hapticConstant, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }

    /**
     * amplitude is used only by the one-shot effects; the predefined effects on API 29+ ignore it.
     */
    public static void generateAdvanced(int type, int amplitude) {
        ensureVibrator();
        // hasVibrator() is checked on every call, while the lookup itself happens only once.
        if (cachedVibrator == null || !cachedVibrator.hasVibrator()) return;

        VibrationEffect effect = resolveVibrationEffect(type, amplitude);
        if (effect != null) cachedVibrator.vibrate(effect);
    }
    /**
     * Converts our type value to a VibrationEffect.
     * Defines the amplitude and duration for each impact type precisely.
     *
     * @param type     Impact type constant (TYPE_EFFECT_*)
     * @param amplitude Amplitude value (1–255), used when amplitude control is supported
     */
    private static VibrationEffect resolveVibrationEffect(int type, int amplitude) {
        // Clamp amplitude to valid range 1–255
        int clampedAmp = Math.max(1, Math.min(255, amplitude));
        // Use designed amplitude only if device supports it; otherwise always use 255
        int effectiveAmp = hasAmplitudeControl ? clampedAmp : 255;

        // Clamping example: 300 becomes 255, and 0 or -5 becomes 1. Without amplitude control
        // every value becomes 255. createOneShot rejects amplitudes outside 1–255 other than
        // DEFAULT_AMPLITUDE.
        switch (type) {

            // ── TYPE_EFFECT_CLICK ─────────────────────────────────
            // Standard tap intended for button press.
            // API 29+: use EFFECT_CLICK predefined effect
            // API 26-28: replicate with One-shot 20ms
            case TYPE_EFFECT_CLICK:
                // Predefined effects need API 29 (Q). Below that, a one-shot of similar length
                // stands in.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK);
                } else {
                    // One-shot 20ms
                    return VibrationEffect.createOneShot(20, effectiveAmp);
                }

            // ── TYPE_EFFECT_DOUBLE_CLICK ──────────────────────────
            // Double-tap click intended for press-and-hold action.
            // API 29+: use EFFECT_DOUBLE_CLICK predefined effect
            // API 26-28: replicate with One-shot 30ms
            case TYPE_EFFECT_DOUBLE_CLICK:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return VibrationEffect.createPredefined(VibrationEffect.EFFECT_DOUBLE_CLICK);
                } else {
                    return VibrationEffect.createOneShot(30, effectiveAmp);
                }

            // ── TYPE_EFFECT_TICK ──────────────────────────────────
            // Light tap intended for drag start or cell swap.
            // API 29+: use EFFECT_TICK predefined effect
            // API 26-28: replicate with One-shot 10ms
            case TYPE_EFFECT_TICK:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK);
                } else {
                    // One-shot 10ms: very short
                    return VibrationEffect.createOneShot(10, effectiveAmp);
                }

            // ── TYPE_EFFECT_HEAVY_CLICK ───────────────────────────
            // Heavy impact feedback for critical events such as game over.
            // API 29+: use EFFECT_HEAVY_CLICK predefined effect
            // API 26-28: replicate with One-shot 30ms
            case TYPE_EFFECT_HEAVY_CLICK:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return VibrationEffect.createPredefined(VibrationEffect.EFFECT_HEAVY_CLICK);
                } else {
                    return VibrationEffect.createOneShot(30, effectiveAmp);
                }

            // Any other type of 10 or above gets a plain 20 ms one-shot rather than nothing.
            default:
                return VibrationEffect.createOneShot(20, effectiveAmp);
        }
    }

    /**
     * Fallback for when Vibrator is unavailable.
     * Delegates to performHapticFeedback (current generate behavior).
     */
    private static void generateFallback(int type) {
    // The targets are 3 and 5, both below 10, so generate() sends them to performHapticFeedback
    // and never back to the vibrator path.
    switch (type) {
        case TYPE_EFFECT_CLICK:
        case TYPE_EFFECT_TICK:
            generate(TYPE_VIRTUAL_KEY);
            break;
        case TYPE_EFFECT_DOUBLE_CLICK:
        case TYPE_EFFECT_HEAVY_CLICK:
            generate(TYPE_CONTEXT_CLICK);
            break;
        // Original types (dispatched to performHapticFeedback, no fallback needed)
        default:
            break;
    }
}

    /**
     * Triggers a one-shot with arbitrary duration and amplitude.
     *
     * If the device does not support amplitude control, falls back to amplitude 255.
     *
     * @param durationMs Vibration duration in ms. Minimum is clamped to 1ms.
     * @param amplitude  Amplitude value (1–255). Ignored on unsupported devices.
     */
    public static void generateCustomOneShot(int durationMs, int amplitude) {
    ensureVibrator();
    if (cachedVibrator == null) return;

    int effectiveAmp = hasAmplitudeControl
    ? Math.max(1, Math.min(255, amplitude)) : 255; // fallback to 255 on unsupported devices

    // Duration is raised to at least 1 ms because createOneShot rejects zero or negative timings.
    // For example, 0 ms becomes 1 ms, and amplitude 0 becomes 1 when amplitude control is
    // supported.
    VibrationEffect effect = VibrationEffect.createOneShot(
    Math.max(1, durationMs), effectiveAmp);
    cachedVibrator.vibrate(effect);
}

    /**
     * Triggers a primitive with specified scale.
     *
     * Primitive API is API 30+ only; silently ignored on unsupported devices.
     * This method handles one primitive at a time.
     *
     * @param primitiveId VibrationEffect.Composition.PRIMITIVE_* constant
     * @param scale       Primitive intensity
     */
    public static void generatePrimitive(int primitiveId, float scale) {
        // Composition exists only from API 30 (R), so this check must come before startComposition
        // is reached.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // Primitive unsupported on API < 30
            return;
        }
        ensureVibrator();
        if (cachedVibrator == null) return;
        // An unsupported primitive id or a scale outside 0–1 makes the builder throw, and the
        // catch turns that into a no-op.
        try {
            VibrationEffect effect = VibrationEffect.startComposition()
            .addPrimitive(primitiveId, scale)
                .compose();
            cachedVibrator.vibrate(effect);
        } catch (Exception e) {
            // Silently ignored when the device doesn't support the primitive
        }
    }

    /**
     * Release cached references
     */
    public static void release() {
        // Only the view is dropped. The vibrator and its flags stay cached and are not looked up
        // again.
        cachedDecorView = null;
    }
}
