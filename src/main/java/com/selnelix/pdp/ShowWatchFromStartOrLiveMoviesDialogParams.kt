/*
 * Bundles the programme and the NowTvPickerDialog picker listener into one parameter value.
 */
package com.selnelix.pdp

import com.selnelix.domain.model2.Programme
import com.selnelix.view.widget.dialog.NowTvPickerDialog

data class ShowWatchFromStartOrLiveMoviesDialogParams(
    val programme: Programme,
    val nowTvPickerDialogClickListener: NowTvPickerDialog.PickerListener
)
