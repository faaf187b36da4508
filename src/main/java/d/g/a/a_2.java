package d.g.a;

import android.content.Context;

import androidx.annotation.NonNull;

import app.core.ImageRequestManager;
import d.g.a.m.k_2;
import d.g.a.m.l_2;

public final class a_2 implements k_2.b_2 {
    @NonNull
    @Override
    public g_2 a(@NonNull c_2 requestItem, @NonNull d.g.a.m.h_2 requestOptions, @NonNull l_2 loadResultListener, @NonNull Context context) {
        return new ImageRequestManager(requestItem, requestOptions, loadResultListener, context);
    }
}
