/*
 * Stand-in for libcb, the native game, which is not part of this repository. It implements the
 * two native methods of com.bridatro.cb.NA and reports each call with its arguments through
 * android.util.Log (tag "cb"), called over JNI.
 */
#include <jni.h>
#include <stdio.h>

static void logCall( JNIEnv *env, const char *text )
{
    jclass log = (*env)->FindClass( env, "android/util/Log" );
    if( log == NULL )
        return;
    jmethodID info = (*env)->GetStaticMethodID( env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I" );
    if( info == NULL )
        return;
    jstring tag = (*env)->NewStringUTF( env, "cb" );
    jstring message = (*env)->NewStringUTF( env, text );
    (*env)->CallStaticIntMethod( env, log, info, tag, message );
    (*env)->DeleteLocalRef( env, message );
    (*env)->DeleteLocalRef( env, tag );
    (*env)->DeleteLocalRef( env, log );
}

JNIEXPORT void JNICALL Java_com_bridatro_cb_NA_onInterstitialAdClosed( JNIEnv *env, jclass cls, jlong pointer, jboolean rewarded )
{
    char text[128];
    snprintf( text, sizeof text, "onInterstitialAdClosed %lld %s", (long long) pointer, rewarded ? "true" : "false" );
    logCall( env, text );
}

JNIEXPORT void JNICALL Java_com_bridatro_cb_NA_onLevelStatsFetched( JNIEnv *env, jclass cls, jstring chapter, jint level, jint userCount, jint topCount )
{
    char text[256];
    const char *name = (*env)->GetStringUTFChars( env, chapter, NULL );
    if( name == NULL )
        return;
    snprintf( text, sizeof text, "onLevelStatsFetched %s %d %d %d", name, (int) level, (int) userCount, (int) topCount );
    (*env)->ReleaseStringUTFChars( env, chapter, name );
    logCall( env, text );
}
