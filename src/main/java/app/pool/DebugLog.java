package app.pool;

// Tracing hooks; every call is a no-op.
public final class DebugLog {

    public static void logMessage(String message){

    }
    public static void logValue(String key, Object value){

    }
    public static void logEvent(String key, Object value, Object value1, Object value2){

    }
    public static void logFlush(){

    }

}
