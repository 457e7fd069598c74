// Stand-in for the Yeshen (Nox) store SDK: the listener of its pay answer.
package com.bignox.sdk.export.listener;

import com.bignox.sdk.export.entity.KSConsumeEntity;

public interface OnConsumeListener extends NoxListener<KSConsumeEntity> {
}
