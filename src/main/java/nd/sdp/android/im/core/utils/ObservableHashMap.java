package nd.sdp.android.im.core.utils;

public class ObservableHashMap<T0,T1> {
}
