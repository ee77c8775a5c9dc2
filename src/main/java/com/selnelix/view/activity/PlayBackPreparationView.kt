/*
 * Gives the preparation screen the PlayerContract.PlayerView contract without adding members.
 */
package com.selnelix.view.activity

import com.selnelix.player.presenter.PlayerContract

interface PlayBackPreparationView : PlayerContract.PlayerView
