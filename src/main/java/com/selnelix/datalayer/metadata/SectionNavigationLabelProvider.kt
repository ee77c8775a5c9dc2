/*
 * Resolves a content label for a navigation section in two lookups against bridge config: section
 * name to classification in one config map, then classification to label in another. The label is
 * returned as an already-completed Single.
 */
package com.selnelix.datalayer.metadata

import com.facebook.react.bridge.ReadableMap
import com.selnelix.domain.recsconfig.repository.RecsConfigRepository
import com.selnelix.services.ReactModules
import io.reactivex.Single

/**
 * Repository sourcing section content labels from the app config
 */
class SectionNavigationLabelProvider(
    private var configMapper: ContentInfoReader = ContentInfoReader()
) : RecsConfigRepository {

    private val sectionNavigationClassificationsKey = "sectionNavigationClassifications"
    private val passClassificationsKey = "passClassifications"

    override fun getRecsConfig(sectionNavigation: String): Single<String> {
        val classification = getClassificationForSection(sectionNavigation)
        val contentLabel = configMapper.readContentTypeLabel(getConfigMap(passClassificationsKey), classification)
        return Single.just(contentLabel)
    }

    /**
     * When no classification is found, a single space is used as the lookup key rather than null.
     */
    fun getClassificationForSection(sectionNavigation: String): String =
        configMapper.readClassification(
            getConfigMap(sectionNavigationClassificationsKey),
            sectionNavigation
        ) ?: " "

    /**
     * The safe cast gives null for any bridge value that is not a ReadableMap, including null, and
     * the reader receives that null.
     */
    fun getConfigMap(key: String) = ReactModules.getBridge().getValue(key) as? ReadableMap
}
