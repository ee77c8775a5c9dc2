/*
 * Hosts PlayBackPreparationFragment and builds the intents that open it. The companion builders
 * add flags for resume, PIN, landscape lock or downloads on top of createBaseIntent.
 * createBaseIntent sends non-free metadata to UpSellJourneyActivity instead, and the extras added
 * afterwards still go onto that intent. onCreate reads the extras, picks a fragment factory and
 * puts the fragment into the content view. Player launch, activity results, permission results and
 * back presses are then handed on to that fragment.
 */
package com.selnelix.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.selnelix.player.PlayerActivity
import com.selnelix.player.VideoMetaDataMapper
import com.selnelix.player.model.PlayerParams
import com.selnelix.player.model.VideoMetaData
import com.selnelix.upSellJourney.UpSellJourneyActivity
import com.bratevel.content.RailData

class PlayBackPreparationActivity : BaseActivity(),
    PlayerLaunchListener {

    private lateinit var playbackPreparationFragment: PlayBackPreparationFragment

    companion object {

        fun startFromRail(activity: Activity, railData: RailData) {
            val videoMetaData = VideoMetaDataMapper.fromPlayable(railData)
            val intent = createIntentFromActivity(activity, videoMetaData)
            // The caller gets this activity's result under request code 10, because
            // onActivityResult passes results back through setResult.
            activity.startActivityForResult(intent, 10)
        }

        fun createIntentFromActivity(
            currentActivity: Activity,
            videoMetaData: VideoMetaData
        ): Intent {
            // Intents built from an activity always use the resume variant.
            return createResumeIntent(currentActivity, videoMetaData)
        }

        @JvmStatic
        fun createIntent(context: Context, params: VideoMetaData): Intent {
            return createBaseIntent(context, params)
        }

        @JvmStatic
        fun createResumeIntent(context: Context, params: VideoMetaData): Intent {
            val resumeIntent = createBaseIntent(context, params)
            // This flag is also put on the upsell intent when the content is not free.
            resumeIntent.putExtra("ALWAYS_PLAY_VOD_FROM_RESUME", true)
            return resumeIntent
        }

        @JvmStatic
        fun createParentalPinIntent(
            context: Context,
            params: VideoMetaData,
            parentalPin: String
        ): Intent {
            val resumeIntent = createBaseIntent(context, params)
            resumeIntent.putExtra("ALWAYS_PLAY_VOD_FROM_RESUME", true)
            resumeIntent.putExtra("PARENTAL_PIN", parentalPin)
            return resumeIntent
        }

        @JvmStatic
        fun createLandscapeLockIntent(context: Context, params: VideoMetaData): Intent {
            // Building on the resume intent means the landscape-lock intent also carries the
            // resume flag.
            val landscapeLockIntent = createResumeIntent(context, params)
            landscapeLockIntent.putExtra("enableLandscapeLock", true)
            return landscapeLockIntent
        }

        @JvmStatic
        fun createDownloadIntent(
            context: Context,
            params: VideoMetaData,
            bookMarkTime: Int
        ): Intent {
            // A download intent carries resume, downloads and bookmark extras, which together
            // select the bookmark branch in onCreate.
            val downloadIntent = createResumeIntent(context, params)
            downloadIntent.putExtra("downloads", true)
            downloadIntent.putExtra("bookmark", bookMarkTime)
            return downloadIntent
        }

        // Users who may not play premium content are sent to the upsell journey instead
        private fun createBaseIntent(context: Context, params: VideoMetaData): Intent {
            // If isFree() is true, the intent opens this activity and carries the metadata as
            // PARAM_PLAYER. If it is false, the intent opens UpSellJourneyActivity without the
            // metadata.
            val intent = if (params.isFree()) {
                val transformActivity = Intent(context, PlayBackPreparationActivity::class.java)
                transformActivity.putExtra("PARAM_PLAYER", params)
                transformActivity
            } else {
                Intent(context, UpSellJourneyActivity::class.java)
            }
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is null when the intent has no PARAM_PLAYER extra, and it is passed on to the
        // fragment as it is.
        val videoMetaData = intent.getParcelableExtra<VideoMetaData>("PARAM_PLAYER")

        val playVodFromResume = intent.getBooleanExtra("ALWAYS_PLAY_VOD_FROM_RESUME", false)
        val enableLandscapeLock = intent.getBooleanExtra("enableLandscapeLock", false)
        val parentalPinCode = intent.getStringExtra("PARENTAL_PIN")
        // Both the downloads and bookmark extras must be present. Otherwise the PIN branch is
        // used, and the PIN may be null when no PARENTAL_PIN extra was sent.
        playbackPreparationFragment = if (intent.hasExtra("downloads") && intent.hasExtra(
                "bookmark"
            )
        ) {
            BasePlayBackPreparationFragment.newInstanceWithBookmark(
                videoMetaData, playVodFromResume, enableLandscapeLock,
                intent.getBooleanExtra("downloads", false), true,
                intent.getIntExtra("bookmark", 0)
            )
        } else {
            BasePlayBackPreparationFragment.newInstanceWithPin(
                videoMetaData,
                playVodFromResume, enableLandscapeLock, true, parentalPinCode
            )
        }
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // The lateinit fragment field is assigned before this point, so the forwarding methods
        // below work once onCreate has run.
        fragmentTransaction.replace(android.R.id.content, playbackPreparationFragment).commit()
    }

    override fun launchPlayer(data: VideoMetaData?, params: PlayerParams?) {
        // The landscape-lock flag is read again from the launch intent, so the player gets the
        // same setting as the preparation fragment.
        val landScapeLock = intent.getBooleanExtra("enableLandscapeLock", false)
        startActivity(PlayerActivity.createIntent(this, data, params, landScapeLock))
        // Finishing takes this activity out of the back stack, so leaving the player does not come
        // back here.
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        playbackPreparationFragment.onActivityResult(requestCode, resultCode, data)
        // The player or upsell result is passed back as this activity's own result to whoever
        // started it.
        this.setResult(resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        playbackPreparationFragment.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    override fun onBackPressed() {
        // The fragment's playback is released after the default back handling has run.
        super.onBackPressed()
        playbackPreparationFragment.releasePlayback()
    }
}
