package com.selnelix.libs.morelikethis;

import com.selnelix.libs.adapter.AdapterItem;

/**
 * A recommended title of the "more like this" row.
 */
public class MoreLikeThisItem extends AdapterItem {
}
