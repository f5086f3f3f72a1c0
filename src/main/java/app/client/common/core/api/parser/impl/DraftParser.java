/*
 * Turns draft JSON into a TougaoDraft and picture-list JSON into ImageDraftImpl objects through
 * the static JsonParser helpers. Gson's JsonParseException is wrapped in the app's checked
 * DataParserException, with the cause kept, so callers handle a single exception type.
 */
package app.client.common.core.api.parser.impl;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.google.gson.JsonParseException;

import java.util.List;

import app.client.common.core.util.json.JsonParser;

/** Reads drafts and their picture lists from JSON. */
public class DraftParser {
    public DraftParser(JsonParser parser) {
    }

    public TougaoDraft parseDraft(String json) throws DataParserException {
        try {
            // The static helper is called directly, without an instance.
            return JsonParser.parse(json, TougaoDraft.class);
        } catch (JsonParseException e) {
            // The original parse error is kept as the cause for diagnosis.
            throw new DataParserException("unreadable draft", e);
        }
    }

    public List<ImageDraftImpl> parseImages(String json) throws DataParserException {
        try {
            // Parses a JSON array into a list of the given element type.
            return JsonParser.parseList(json, ImageDraftImpl.class);
        } catch (JsonParseException e) {
            throw new DataParserException("unreadable draft images", e);
        }
    }
}
