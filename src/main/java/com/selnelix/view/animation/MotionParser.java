/*
 * Turns a JSON motion description into MotionData. The result holds a base transform read from
 * Motion.source.Source, a duration, and a list of keyframes, each with an index, a position and a
 * rotation. Missing required keys throw JSONException.
 */
package com.selnelix.view.animation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MotionParser {

    /**
     * Parse a set of bytes into a motion data structure.
     *
     * @param source The bytes to parse the motion data from.
     */
    public MotionData parseBytes(byte[] source) throws JSONException {
        // The bytes are decoded with the platform default charset before being parsed as JSON.
        JSONObject obj = new JSONObject(new String(source));
        return parseJson(obj);
    }

    /**
     * Parse a JSONObject into a motion data structure.
     *
     * @param source The object to parse the motion data from.
     */
    public MotionData parseJson(JSONObject source) throws JSONException {
        // "Motion", "_duration" and the nested source object are required; getJSONObject and
        // getInt throw when any of them is absent.
        JSONObject motionObj = source.getJSONObject("Motion");

        int duration = motionObj.getInt("_duration");

        ArrayList<MotionFrames.MotionKeyframe> keyframes = new ArrayList<MotionFrames.MotionKeyframe>();

        JSONObject baseObj = motionObj.getJSONObject("source").getJSONObject("Source");

        // Missing base fields fall back to the identity transform: position and rotation 0, scales
        // 1.
        float baseX = (float)baseObj.optDouble("_x", 0);
        float baseY = (float)baseObj.optDouble("_y", 0);
        float baseScaleX = (float)baseObj.optDouble("_scaleX", 1);
        float baseScaleY = (float)baseObj.optDouble("_scaleY", 1);
        float baseRotation = (float)baseObj.optDouble("_rotation", 0);

        MotionData.MotionTransform baseTransform = new MotionData.MotionTransform(baseX, baseY, baseRotation, baseScaleX, baseScaleY);

        // optJSONArray returns null when "Keyframe" is absent or is not an array, and either case
        // gives an empty keyframe list.
        JSONArray keyframesArray = motionObj.optJSONArray("Keyframe");

        if (keyframesArray != null) {
            int parsedX = 0;
            int parsedY = 0;
            double parsedRotate = 0;

            for (int i = 0, count = keyframesArray.length(); i < count; i++) {
                JSONObject keyframeObj = keyframesArray.getJSONObject(i);

                int time = keyframeObj.getInt("_index");

                // Each missing field inherits the previous keyframe's value, starting from 0.
                // Example: keyframes with _x 5, _y 2 and then only _y 7 give (5,2) and (5,7).
                // optInt truncates fractional positions, while rotation keeps its fraction.
                parsedX = keyframeObj.optInt("_x", parsedX);
                parsedY = keyframeObj.optInt("_y", parsedY);
                parsedRotate = keyframeObj.optDouble("_rotation", parsedRotate);

                MotionFrames.MotionKeyframe keyframe = new MotionFrames.MotionKeyframe(time, (float)parsedX, (float)parsedY, (float)parsedRotate);

                keyframes.add(keyframe);
            }
        }

        return new MotionData(baseTransform, keyframes, duration);
    }

}
