package nd.sdp.android.im.core.orm.messageDb;

public class PictureKeyTableOperator {
}
