/*
 * Shows a day-pass activation screen built from a view model's UI state, and closes the hosting
 * activity with a result once the view model reports an outcome. DayActivationScreen gets the view
 * model, gives it the category, and passes the collected state and the view model's event handler
 * to ShowDayPassActivationScreen, which picks a loading, loaded or error layout. Button taps
 * return to the view model as Activate or Dismiss events. Outcomes come back through its results
 * flow, which handleUiAction collects on the activity's lifecycle and turns into setResult and
 * finish.
 */
package com.ralvolin.ui.player.activation.screens

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import coil.compose.rememberAsyncImagePainter
import com.ralvolin.system.theme.NowTheme
import com.ralvolin.ui.common.compose.ComposeFonts
import com.ralvolin.ui.common.compose.composeString
import com.ralvolin.ui.myaccount.ButtonTextStyles
import com.ralvolin.ui.player.activation.DayActivationViewModel
import de.sky.online.R
import me.DayPassActivationEvent
import me.DayPassActivationResult
import me.DayPassLoadState
import me.DayPassUiState
import org.koin.androidx.compose.koinViewModel

/**
 * Entry composable for the screen; the hosting context must be an AppCompatActivity, or the cast
 * below throws ClassCastException.
 */
@Composable
fun DayActivationScreen(category: String) {

    val viewModel = koinViewModel<DayActivationViewModel>()
    val lifecycleOwner = LocalLifecycleOwner.current
    val activity = LocalContext.current as AppCompatActivity

    // Keyed on the constant true, so the observer is registered once while this composable stays
    // in composition and removed when it leaves.
    DisposableEffect(true) {
        // A lifecycle registry replays the events a newly added observer needs to reach the
        // owner's current state, so ON_CREATE is delivered right after addObserver even when the
        // owner was created long before; this is what starts result collection.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_CREATE) {
                handleUiAction(viewModel, activity)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Without removal the observer would outlive the composable and keep receiving lifecycle
        // events.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Runs on every recomposition with the same category, not just once.
    viewModel.setCategory(category)

    // collectAsState recomposes this call whenever uiState emits; passing a function reference
    // keeps the content composable unaware of the view model.
    ShowDayPassActivationScreen(uiState = viewModel.uiState.collectAsState().value, events = viewModel::handleEvent)
}

@Composable
private fun ShowDayPassActivationScreen(uiState: DayPassUiState, events: (DayPassActivationEvent) -> Unit) {
    // Only Loading and Loaded have layouts; any other load state falls through to the plain error
    // text.
    if(uiState.loadState == DayPassLoadState.Loading){
        Box(modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.activity_background_color)),
            contentAlignment = Alignment.TopStart
        ){
            CircularProgressIndicator(
                modifier = Modifier
                    .width(82.dp)
                    .height(82.dp)
                    .align(Alignment.Center),
                color = colorResource(id = R.color.nownext_green_light)
            )
        }
    } else if(uiState.loadState == DayPassLoadState.Loaded) {
        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            // Seven references; the vertical layout is built bottom-up from the buttons, each
            // element anchored to the top of the one below it.
            val (background, sportsImage, title, subTitle, ctaActivate, secondaryCta, overlay) = createRefs()

            Image(
                painter = rememberAsyncImagePainter(uiState.imageUrl),
                contentDescription = "",
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxSize()
                    .constrainAs(background) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
            )

            // Declared after the background image so the gradient draws over it; below the 0.1
            // stop the first colour fills, and past 0.5 the last colour continues to the bottom.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            0.1f to colorResource(id = R.color.mega_wall_gradient_4),
                            .3f to colorResource(id = R.color.mega_wall_gradient_3),
                            .5f to colorResource(id = R.color.mega_wall_gradient_2)

                        )
                    )
                    .constrainAs(overlay) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
            ) {}

            // Sits 8dp above the title, which is 4dp above the subtitle, which is 16dp above the
            // buttons, which are 76dp above the parent bottom.
            Image(
                painter = rememberAsyncImagePainter(uiState.sportsImageUrl),
                contentDescription = "",
                modifier = Modifier
                    .width(200.dp)
                    .height(120.dp)
                    .testTag("sports_day")
                    .constrainAs(sportsImage) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(title.top, margin = 8.dp)
                    }
            )

            // Only the title is formatted with arguments; the subtitle and button labels pass
            // their resolved string to String.format with no arguments.
            Text(
                text = String.format(composeString(uiState.titleText.key), uiState.titleText.args),
                modifier = Modifier
                    .width(336.dp)
                    .constrainAs(title) {
                        start.linkTo(parent.start)
                        bottom.linkTo(subTitle.top, margin = 4.dp)
                        centerHorizontallyTo(parent)
                    },
                color = NowTheme.current.textColor,
                fontSize = 24.sp,
                fontFamily = ComposeFonts.fontFamily(),
                textAlign = TextAlign.Center
            )

            Text(
                text = String.format(composeString(uiState.subTitleText.key)),
                modifier = Modifier
                    .width(336.dp)
                    .constrainAs(subTitle) {
                        start.linkTo(parent.start)
                        bottom.linkTo(ctaActivate.top, margin = 16.dp)
                        centerHorizontallyTo(parent)
                    },
                color = NowTheme.current.textColor,
                fontSize = 14.sp,
                fontFamily = ComposeFonts.fontFamily(),
                textAlign = TextAlign.Center
            )

            // The packed chain centres both buttons together horizontally; with 8dp end padding on
            // one and 8dp start padding on the other, they end up 16dp apart.
            createHorizontalChain(ctaActivate, secondaryCta, chainStyle = ChainStyle.Packed)

            Button(
                onClick = { events(DayPassActivationEvent.Activate) },
                modifier = Modifier
                    .padding(end = 8.dp)
                    .defaultMinSize(minWidth = 224.dp)
                    .height(40.dp)
                    .constrainAs(ctaActivate) {
                        // The only vertical constraint in the button row; horizontal placement
                        // comes from the chain.
                        bottom.linkTo(parent.bottom, margin = 76.dp)
                    },
                colors = ButtonDefaults.textButtonColors(NowTheme.current.buttonColor)
            ) {
                Text(
                    text = String.format(composeString(uiState.primaryLabel.key)),
                    fontSize = 16.sp,
                    style = ButtonTextStyles.buttonTextStyle()
                )
            }

            Button(
                onClick = { events(DayPassActivationEvent.Dismiss) },
                modifier = Modifier
                    .padding(start = 8.dp)
                    .defaultMinSize(minWidth = 224.dp)
                    .height(40.dp)
                    .constrainAs(secondaryCta) {
                        // Tops are aligned and both buttons are 40dp high, so the secondary button
                        // lines up with the primary one.
                        top.linkTo(ctaActivate.top)
                    },
                colors = ButtonDefaults.textButtonColors(NowTheme.current.secondaryButtonColor)
            ) {
                Text(
                    text = String.format(composeString(uiState.secondaryLabel.key)),
                    fontSize = 16.sp,
                    style = ButtonTextStyles.buttonTextStyle()
                )
            }
        }
    } else {
        // Covers every load state other than Loading and Loaded.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center){

            Text(text = "Error",color = NowTheme.current.textColor,
                fontFamily = ComposeFonts.fontFamily(),
                textAlign = TextAlign.Center)
        }
    }

}

/**
 * Maps view-model results to an activity result and closes the activity; any other result value is
 * ignored and collection continues.
 */
private fun handleUiAction(viewModel: DayActivationViewModel, activity: AppCompatActivity) {
    // Runs in the activity's lifecycleScope, so it is cancelled when the activity is destroyed,
    // and the block only runs while the activity is at least STARTED.
    activity.lifecycleScope.launchWhenStarted {
        viewModel.results.collect {
            if (it == DayPassActivationResult.Success) {
                // setResult comes before finish so the calling activity receives RESULT_OK.
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            } else if (it == DayPassActivationResult.Cancelled) {
                // A cancelled outcome reports RESULT_CANCELED and closes the screen the same way.
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
            }
        }
    }
}
