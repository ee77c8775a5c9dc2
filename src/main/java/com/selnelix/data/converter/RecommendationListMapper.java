/*
 * Unwraps the result map of a catalog response and hands it to RecommendationConverter to parse
 * the recommendations.
 */
package com.selnelix.data.converter;

import com.facebook.react.bridge.ReadableMap;
import com.selnelix.corecomponents.data.model.Recommendation;

import java.util.List;

public final class RecommendationListMapper {

    public static List<Recommendation> toRecommendations(ReadableMap catalogResponse) {
        ReadableMap result = catalogResponse.getMap("result");
        return RecommendationConverter.parseRecommendations(result);
    }
}
