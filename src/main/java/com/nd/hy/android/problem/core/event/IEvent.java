package com.nd.hy.android.problem.core.event;

import android.os.Bundle;

/** An event of the problem player: its name and data. */
public interface IEvent {
    String getName();

    Bundle getData();
}
