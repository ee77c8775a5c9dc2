/*
 * Fixes RequestSubscriber to lists of MyTvItem2 and adds no members.
 */
package com.selnelix.data.mytv

import com.selnelix.data.subscription.RequestSubscriber
import com.selnelix.domain.model.MyTvItem2

interface ReduxProxy : RequestSubscriber<List<MyTvItem2>>
