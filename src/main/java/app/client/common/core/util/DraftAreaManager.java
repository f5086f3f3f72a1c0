package app.client.common.core.util;

/** The area state the draft upload works with; set on the model before an upload (this plain form holds nothing). */
public class DraftAreaManager {
}
