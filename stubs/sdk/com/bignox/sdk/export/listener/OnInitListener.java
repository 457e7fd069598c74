// Stand-in for the Yeshen (Nox) store SDK: the listener of its init answer.
package com.bignox.sdk.export.listener;

import com.bignox.sdk.export.entity.KSAppEntity;

public interface OnInitListener extends NoxListener<KSAppEntity> {
}
