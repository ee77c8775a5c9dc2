/*
 * Supplies a kids rail character with its frames and motion. loadRailAnimation picks a rail's
 * TypedArray, resolves the four phase arrays it lists and hands them to the frame view.
 * loadRailAnimations reads four JSON motion assets, parses them with MotionParser, scales
 * positions to the character size and expands keyframes into one frame per step; the frame view
 * takes that list through setAnimationData. setRailIcon sets the static icon for a rail type.
 */
package com.selnelix.view.animation.kids;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.widget.ImageView;

import com.selnelix.data.model.KidsRail;
import com.selnelix.view.animation.MotionData;
import com.selnelix.view.animation.MotionFrames;
import com.selnelix.view.animation.MotionParser;

import de.sky.online.R;

import timber.log.Timber;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class RailCharacterAnimationLoader {
    /**
     * Pairs a motion's base transform with its expanded frame list, which has one entry per frame
     * index.
     */
    public static class RailAnimationData {
        public MotionData.MotionTransform transform;
        List<MotionFrames.MotionFrame> frames;

        RailAnimationData(MotionData.MotionTransform transform, List<MotionFrames.MotionFrame> frames) {
            this.transform = transform;
            this.frames = frames;
        }
    }

    private final Resources resources;

    private final TypedArray favouritesFrames;
    private final TypedArray liveFrames;
    private final TypedArray tinyTotsFrames;
    private final TypedArray topShowsFrames;

    public RailCharacterAnimationLoader(Context context,
                                        TypedArray favouritesFrames,
                                        TypedArray tinyTotsFrames,
                                        TypedArray topShowsFrames,
                                        TypedArray liveFrames) {
        resources = context.getResources();

        this.favouritesFrames = favouritesFrames;
        this.tinyTotsFrames = tinyTotsFrames;
        this.topShowsFrames = topShowsFrames;
        this.liveFrames = liveFrames;
    }

    public void loadRailAnimation(final KidsRail.RailType railType, final RailCharacterAnimationFrameView view) {
        TypedArray frames = null;
        // Favourites and LearningZone share one set of frames. A rail type with no case leaves
        // frames null, and the view is not touched.
        switch(railType) {
            case Favourites:
            case LearningZone:
                frames = favouritesFrames;
                break;

            case TinyTots:
                frames = tinyTotsFrames;
                break;

            case TopShows:
                frames = topShowsFrames;
                break;

            case Live:
                frames = liveFrames;
                break;
        }

        if (frames != null) {
            // The rail's array lists four array resources in phase order: up, scroll, down, idle,
            // the same order loadAnimations takes them in.
            int resourceId = frames.getResourceId(0, 0);
            final TypedArray upFrames = resources.obtainTypedArray(resourceId);
            resourceId = frames.getResourceId(1, 0);
            final TypedArray scrollFrames = resources.obtainTypedArray(resourceId);
            resourceId = frames.getResourceId(2, 0);
            final TypedArray downFrames = resources.obtainTypedArray(resourceId);
            resourceId = frames.getResourceId(3, 0);
            final TypedArray idleFrames = resources.obtainTypedArray(resourceId);

            view.loadAnimations(upFrames, scrollFrames, downFrames, idleFrames);
        }
    }

    /**
     * Assets are processed in a fixed order, and the list keeps that order. A JSONException in any
     * of them returns null for the whole list rather than a partial one.
     */
    public static List<RailAnimationData> loadRailAnimations(Context context, String favourites, String tinyTots, String topShows, String live) {
        try {
            List<RailAnimationData> frames = new ArrayList<>(4);
            MotionParser parser = new MotionParser();

            byte[] anim = readAsset(context, favourites);
            MotionData data = parser.parseBytes(anim);

            // Scaling comes before interpolation, so the in-between frames are computed from the
            // scaled keyframes.
            scaleMotionData(context, data);

            List<MotionFrames.MotionFrame> interpolated = interpolateFrames(data.getKeyframes(), data.getDuration());
            frames.add(new RailAnimationData(data.getTransform(), interpolated));

            anim = readAsset(context, tinyTots);
            data = parser.parseBytes(anim);

            scaleMotionData(context, data);

            interpolated = interpolateFrames(data.getKeyframes(), data.getDuration());
            frames.add(new RailAnimationData(data.getTransform(), interpolated));

            anim = readAsset(context, topShows);
            data = parser.parseBytes(anim);

            scaleMotionData(context, data);

            interpolated = interpolateFrames(data.getKeyframes(), data.getDuration());
            frames.add(new RailAnimationData(data.getTransform(), interpolated));

            anim = readAsset(context, live);
            data = parser.parseBytes(anim);

            scaleMotionData(context, data);

            interpolated = interpolateFrames(data.getKeyframes(), data.getDuration());
            frames.add(new RailAnimationData(data.getTransform(), interpolated));

            return frames;
        }
        catch(JSONException e) {
            return null;
        }
    }

    /**
     * Returns the asset's bytes; on an IOException it logs the error and returns null.
     */
    private static byte[] readAsset(Context context, String name) {
        byte[] buffer = null;
        try(InputStream stream = context.getAssets().open(name)) {
            buffer = new byte[stream.available()];
            stream.read(buffer);
        } catch (IOException e) {
            Timber.e(e);
        }
        return buffer;
    }

    private static List<MotionFrames.MotionFrame> interpolateFrames(List<MotionFrames.MotionKeyframe> keyframes, int duration) {
        // ArrayList.set throws for an index at or past the current size, so every slot up to
        // duration is filled first. Duration must therefore be at least 1, and every keyframe
        // index must be below it.
        ArrayList<MotionFrames.MotionFrame> frames = new ArrayList<>(duration);
        for (int i = 0; i < duration; i++) {
            frames.add(null); // slightly hacky, but we want to use 'set' later
        }

        // Frame 0 starts at the origin with no rotation; a keyframe at index 0 overwrites it.
        MotionFrames.MotionKeyframe lastFrame = new MotionFrames.MotionKeyframe(0, 0, 0, 0);
        frames.set(0, new MotionFrames.MotionFrame(lastFrame));

        // Keyframes are expected in ascending index order. Example: with duration 6 and keyframes
        // x 10 at index 2 and x 30 at index 4, x runs 0, 5, 10, 20, 30, 30.
        for (MotionFrames.MotionKeyframe nextFrame : keyframes) {
            int nextIndex = nextFrame.index;
            frames.set(nextIndex, new MotionFrames.MotionFrame(nextFrame));

            for (int i = lastFrame.index + 1; i < nextIndex; i++) {
                frames.set(i, interpolateFrame(i, lastFrame, nextFrame));
            }

            lastFrame = nextFrame;
        }

        // Every frame after the last keyframe shares this one object, which holds that pose until
        // the end.
        MotionFrames.MotionFrame idleFrame = new MotionFrames.MotionFrame(lastFrame);
        for (int i = lastFrame.index + 1; i < duration; i++) {
            frames.set(i, idleFrame);
        }

        return frames;
    }

    private static MotionFrames.MotionFrame interpolateFrame(int i, MotionFrames.MotionKeyframe last, MotionFrames.MotionKeyframe next) {
        MotionFrames.MotionFrame frame;

        // Linear blend: last x 10 at index 2, next x 30 at index 4, and i 3 give 10 + 20 * 1 / 2 =
        // 20.
        int count = next.index - last.index;
        int index = i - last.index;

        float x = last.x + (next.x - last.x) * index / count;
        float y = last.y + (next.y - last.y) * index / count;
        float rotation = last.rotation + (next.rotation - last.rotation) * index / count;

        frame = new MotionFrames.MotionFrame(x, y, rotation);

        return frame;
    }

    /**
     * Changes the parsed data in place. Positions of the base transform and of every keyframe are
     * multiplied by the character size in pixels and divided by 140, while scale and rotation are
     * left alone. Example: a size of 280 turns x 35 into 70.
     */
    private static void scaleMotionData(Context context, MotionData data) {
        MotionData.MotionTransform transform = data.getTransform();
        int age = 140;
        int size = context.getResources().getDimensionPixelSize(R.dimen.kids_rails_character_size);

        transform.x = transform.x * size / age;
        transform.y = transform.y * size / age;

        for (MotionFrames.MotionKeyframe frame : data.getKeyframes()) {
            frame.x = frame.x * size / age;
            frame.y = frame.y * size / age;
        }
    }

    /**
     * Each rail type gets its own drawable, LearningZone included even though it shares frames
     * with Favourites; an unmatched type leaves the image unchanged.
     */
    public static void setRailIcon(KidsRail.RailType railType, ImageView targetView) {
        switch(railType) {
            case Favourites:
                targetView.setImageResource(R.drawable.img_kids_favourite);
                break;

            case LearningZone:
                targetView.setImageResource(R.drawable.img_kids_learning);
                break;

            case TinyTots:
                targetView.setImageResource(R.drawable.img_kids_tiny);
                break;

            case TopShows:
                targetView.setImageResource(R.drawable.img_kids_top_shows);
                break;

            case Live:
                targetView.setImageResource(R.drawable.img_kids_live);
                break;

            default:
                break;
        }

    }
}
