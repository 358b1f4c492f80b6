package nd.erp.android.util.net;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * A request whose JSON answer is read as entities.
 */
public interface IEntityRequest {

	<T> T sendForEntity(String path, List<NameValuePair> nameValuePairs, Object postData, String requestMethod,
			Class<T> clazz) throws Exception;

	<T> List<T> sendForEntityList(String path, List<NameValuePair> nameValuePairs, Object postData,
			String requestMethod, Class<T> clazz) throws Exception;
}
