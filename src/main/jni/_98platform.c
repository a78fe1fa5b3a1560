/* lib_98platform: loaded by cn.syrerel.platform.Platform; no native methods, only JNI_OnLoad. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    return JNI_VERSION_1_6;
}
