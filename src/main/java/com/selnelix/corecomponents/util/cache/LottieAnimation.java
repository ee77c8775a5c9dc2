/*
 * Names each Lottie animation the app plays and maps it to its JSON asset path, which
 * AnimationLoader passes to the Lottie asset loader. Several constants share one path. Since
 * PageCache keys loaders by constant name, each constant still gets its own loader and its own
 * loaded composition.
 */
package com.selnelix.corecomponents.util.cache;

public enum LottieAnimation {

    LOTTIE_DOWNLOAD_QUEUED_STATE_JSON_PDP("lottie/ic_Queued_My_Downloads.json"),
    LOTTIE_DOWNLOAD_QUEUED_STATE_JSON_PDP_KIDS("lottie/ic_Queued_My_Downloads.json"),
    LOTTIE_DOWNLOAD_QUEUED_STATE_JSON_MY_DL("lottie/ic_Queued_My_Downloads.json"),
    LOTTIE_DOWNLOAD_REQUESTED_STATE_JSON("lottie/ic_Waiting_for_DRM_PDP.json"),
    LOTTIE_DOWNLOAD_IN_PROGRESS_STATE_LARGE_PDP_JSON("lottie/ic_Downloading_My_Downloads.json"),
    LOTTIE_DOWNLOAD_IN_PROGRESS_STATE_LARGE_PDP_KIDS_JSON("lottie/ic_Downloading_My_Downloads.json"),
    LOTTIE_DOWNLOAD_IN_PROGRESS_STATE_LARGE_MYDL_JSON("lottie/ic_Downloading_My_Downloads.json"),
    LOTTIE_DOWNLOAD_IN_PROGRESS_STATE_SMALL_JSON("lottie/ic_Downloading_small_PDP.json"),
    LOTTIE_DOWNLOAD_COMPLETED_STATE_JSON("lottie/ic_Downloaded_PDP.json"),
    LOTTIE_DOWNLOAD_FAILED_STATE_JSON("lottie/ic_Failed_PDP.json"),
    LOTTIE_DOWNLOAD_PAUSED_STATE_JSON("lottie/ic_Paused_PDP.json"),
    LOTTIE_DOWNLOAD_DELETE_STATE_JSON("lottie/ic_Delete_Queued_Downloading.json"),
    LOTTIE_DOWNLOAD_DEFAULT_STATE_JSON("lottie/ic_Download_PDP.json"),
    /**
     * The trailing comma before the semicolon is allowed by Java and adds no constant.
     */
    LOTTIE_LOADING_SPINNER("lottie/ic_Loading_Spinner.json"),;

    private String path;

    LottieAnimation(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * Gives each colour role a fixed string name, read through getColourName.
     */
    public enum ColourRole {
        ICON("icon_colour"),
        BACKGROUND("background_colour"),
        OUTLINE("outline_colour");

        private String colourName;

        ColourRole(String colourName) {
            this.colourName = colourName;
        }

        public String getColourName() {
            return colourName;
        }
    }
}
