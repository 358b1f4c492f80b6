/*
 * Declares an empty public class with no fields or methods.
 */
package nd.erp.android.handler;

public class AlarmHandler{}
