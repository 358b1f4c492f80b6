package nd.sdp.android.im.contact.psp.bean;

public class OfficialAccountDetail {
}
