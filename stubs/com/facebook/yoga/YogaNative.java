// Stand-in for Yoga's native layout engine (com.facebook.yoga.YogaNative): its library (libyoga) can't load here.
package com.facebook.yoga;

/**
 * Yoga's JNI entry points with no engine behind them: nodes and configs get handles that name no
 * native object, setters keep nothing, getters answer zero or false, so React Native's views are
 * created and attached but not laid out by Yoga.
 */
public class YogaNative {

    /**
     * Handles count up from 1 and never repeat within a run; React Native's Yoga returns addresses
     * of native nodes and configs instead.
     */
    private static long nextHandle = 1;

    private static synchronized long newHandle() {
        return nextHandle++;
    }

    static long jni_YGConfigNewJNI() {
        return newHandle();
    }

    static void jni_YGConfigFreeJNI(long p0) {
    }

    static void jni_YGConfigSetExperimentalFeatureEnabledJNI(long p0, int p1, boolean p2) {
    }

    static void jni_YGConfigSetUseWebDefaultsJNI(long p0, boolean p1) {
    }

    static void jni_YGConfigSetPrintTreeFlagJNI(long p0, boolean p1) {
    }

    static void jni_YGConfigSetPointScaleFactorJNI(long p0, float p1) {
    }

    static void jni_YGConfigSetUseLegacyStretchBehaviourJNI(long p0, boolean p1) {
    }

    static void jni_YGConfigSetShouldDiffLayoutWithoutLegacyStretchBehaviourJNI(long p0, boolean p1) {
    }

    /**
     * The logger is dropped, so Yoga never calls it here, unlike the real engine, which reports
     * its messages through it.
     */
    static void jni_YGConfigSetLoggerJNI(long p0, YogaLogger p1) {
    }

    static long jni_YGNodeNewJNI() {
        return newHandle();
    }

    static long jni_YGNodeNewWithConfigJNI(long p0) {
        return newHandle();
    }

    static void jni_YGNodeFreeJNI(long p0) {
    }

    static void jni_YGNodeResetJNI(long p0) {
    }

    static void jni_YGNodeInsertChildJNI(long p0, long p1, int p2) {
    }

    static void jni_YGNodeSwapChildJNI(long p0, long p1, int p2) {
    }

    static void jni_YGNodeSetIsReferenceBaselineJNI(long p0, boolean p1) {
    }

    static boolean jni_YGNodeIsReferenceBaselineJNI(long p0) {
        return false;
    }

    static void jni_YGNodeClearChildrenJNI(long p0) {
    }

    static void jni_YGNodeRemoveChildJNI(long p0, long p1) {
    }

    /**
     * The real engine computes the layout here and writes the results into the given nodes; this
     * stub computes nothing, so those nodes keep whatever layout values they already held.
     */
    static void jni_YGNodeCalculateLayoutJNI(long p0, float p1, float p2, long[] p3, YogaNodeJNIBase[] p4) {
    }

    static void jni_YGNodeMarkDirtyJNI(long p0) {
    }

    static void jni_YGNodeMarkDirtyAndPropogateToDescendantsJNI(long p0) {
    }

    /**
     * Always false here, even right after a style change, while real Yoga reports a node as dirty
     * until its layout is computed again.
     */
    static boolean jni_YGNodeIsDirtyJNI(long p0) {
        return false;
    }

    static void jni_YGNodeCopyStyleJNI(long p0, long p1) {
    }

    static int jni_YGNodeStyleGetDirectionJNI(long p0) {
        return 0;
    }

    static void jni_YGNodeStyleSetDirectionJNI(long p0, int p1) {
    }

    static int jni_YGNodeStyleGetFlexDirectionJNI(long p0) {
        return 0;
    }

    static void jni_YGNodeStyleSetFlexDirectionJNI(long p0, int p1) {
    }

    static int jni_YGNodeStyleGetJustifyContentJNI(long p0) {
        return 0;
    }

    static void jni_YGNodeStyleSetJustifyContentJNI(long p0, int p1) {
    }

    static int jni_YGNodeStyleGetAlignItemsJNI(long p0) {
        return 0;
    }

    static void jni_YGNodeStyleSetAlignItemsJNI(long p0, int p1) {
    }

    static int jni_YGNodeStyleGetAlignSelfJNI(long p0) {
        return 0;
    }

    static void jni_YGNodeStyleSetAlignSelfJNI(long p0, int p1) {
    }

    static int jni_YGNodeStyleGetAlignContentJNI(long p0) {
        return 0;
    }

    static void jni_YGNodeStyleSetAlignContentJNI(long p0, int p1) {
    }

    static int jni_YGNodeStyleGetPositionTypeJNI(long p0) {
        return 0;
    }

    static void jni_YGNodeStyleSetPositionTypeJNI(long p0, int p1) {
    }

    static int jni_YGNodeStyleGetFlexWrapJNI(long p0) {
        return 0;
    }

    static void jni_YGNodeStyleSetFlexWrapJNI(long p0, int p1) {
    }

    static int jni_YGNodeStyleGetOverflowJNI(long p0) {
        return 0;
    }

    static void jni_YGNodeStyleSetOverflowJNI(long p0, int p1) {
    }

    static int jni_YGNodeStyleGetDisplayJNI(long p0) {
        return 0;
    }

    static void jni_YGNodeStyleSetDisplayJNI(long p0, int p1) {
    }

    static float jni_YGNodeStyleGetFlexJNI(long p0) {
        return 0f;
    }

    static void jni_YGNodeStyleSetFlexJNI(long p0, float p1) {
    }

    static float jni_YGNodeStyleGetFlexGrowJNI(long p0) {
        return 0f;
    }

    static void jni_YGNodeStyleSetFlexGrowJNI(long p0, float p1) {
    }

    static float jni_YGNodeStyleGetFlexShrinkJNI(long p0) {
        return 0f;
    }

    static void jni_YGNodeStyleSetFlexShrinkJNI(long p0, float p1) {
    }

    static long jni_YGNodeStyleGetFlexBasisJNI(long p0) {
        return 0;
    }

    static void jni_YGNodeStyleSetFlexBasisJNI(long p0, float p1) {
    }

    static void jni_YGNodeStyleSetFlexBasisPercentJNI(long p0, float p1) {
    }

    static void jni_YGNodeStyleSetFlexBasisAutoJNI(long p0) {
    }

    static long jni_YGNodeStyleGetMarginJNI(long p0, int p1) {
        return 0;
    }

    static void jni_YGNodeStyleSetMarginJNI(long p0, int p1, float p2) {
    }

    static void jni_YGNodeStyleSetMarginPercentJNI(long p0, int p1, float p2) {
    }

    static void jni_YGNodeStyleSetMarginAutoJNI(long p0, int p1) {
    }

    static long jni_YGNodeStyleGetPaddingJNI(long p0, int p1) {
        return 0;
    }

    static void jni_YGNodeStyleSetPaddingJNI(long p0, int p1, float p2) {
    }

    static void jni_YGNodeStyleSetPaddingPercentJNI(long p0, int p1, float p2) {
    }

    static float jni_YGNodeStyleGetBorderJNI(long p0, int p1) {
        return 0f;
    }

    static void jni_YGNodeStyleSetBorderJNI(long p0, int p1, float p2) {
    }

    static long jni_YGNodeStyleGetPositionJNI(long p0, int p1) {
        return 0;
    }

    static void jni_YGNodeStyleSetPositionJNI(long p0, int p1, float p2) {
    }

    static void jni_YGNodeStyleSetPositionPercentJNI(long p0, int p1, float p2) {
    }

    static long jni_YGNodeStyleGetWidthJNI(long p0) {
        return 0;
    }

    static void jni_YGNodeStyleSetWidthJNI(long p0, float p1) {
    }

    static void jni_YGNodeStyleSetWidthPercentJNI(long p0, float p1) {
    }

    static void jni_YGNodeStyleSetWidthAutoJNI(long p0) {
    }

    static long jni_YGNodeStyleGetHeightJNI(long p0) {
        return 0;
    }

    static void jni_YGNodeStyleSetHeightJNI(long p0, float p1) {
    }

    static void jni_YGNodeStyleSetHeightPercentJNI(long p0, float p1) {
    }

    static void jni_YGNodeStyleSetHeightAutoJNI(long p0) {
    }

    static long jni_YGNodeStyleGetMinWidthJNI(long p0) {
        return 0;
    }

    static void jni_YGNodeStyleSetMinWidthJNI(long p0, float p1) {
    }

    static void jni_YGNodeStyleSetMinWidthPercentJNI(long p0, float p1) {
    }

    static long jni_YGNodeStyleGetMinHeightJNI(long p0) {
        return 0;
    }

    static void jni_YGNodeStyleSetMinHeightJNI(long p0, float p1) {
    }

    static void jni_YGNodeStyleSetMinHeightPercentJNI(long p0, float p1) {
    }

    static long jni_YGNodeStyleGetMaxWidthJNI(long p0) {
        return 0;
    }

    static void jni_YGNodeStyleSetMaxWidthJNI(long p0, float p1) {
    }

    static void jni_YGNodeStyleSetMaxWidthPercentJNI(long p0, float p1) {
    }

    static long jni_YGNodeStyleGetMaxHeightJNI(long p0) {
        return 0;
    }

    static void jni_YGNodeStyleSetMaxHeightJNI(long p0, float p1) {
    }

    static void jni_YGNodeStyleSetMaxHeightPercentJNI(long p0, float p1) {
    }

    static float jni_YGNodeStyleGetAspectRatioJNI(long p0) {
        return 0f;
    }

    static void jni_YGNodeStyleSetAspectRatioJNI(long p0, float p1) {
    }

    static void jni_YGNodeSetHasMeasureFuncJNI(long p0, boolean p1) {
    }

    static void jni_YGNodeSetHasBaselineFuncJNI(long p0, boolean p1) {
    }

    static void jni_YGNodePrintJNI(long p0) {
    }

    static void jni_YGNodeSetStyleInputsJNI(long p0, float[] p1, int p2) {
    }

    /**
     * The clone gets a fresh handle but copies no style or children, as nothing is stored for the
     * source handle.
     */
    static long jni_YGNodeCloneJNI(long p0) {
        return newHandle();
    }
}
