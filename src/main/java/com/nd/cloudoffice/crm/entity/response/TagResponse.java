package com.nd.cloudoffice.crm.entity.response;

import java.util.List;

/**
 * The contact tags (education, character, hobbies...), each with its kind.
 */
public class TagResponse extends ResultData<List<Tag>> {
}
