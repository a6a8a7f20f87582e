// Stand-in for the native part of the platform face detector (android.media.FaceDetector), which
// has no working native library under Robolectric or on a plain JVM: whether a picture shows a face
// is what the run says of its input (a test that supplies a picture sets faceShown). Nothing said
// (null): the platform detector answers.
package caldebex.module.iovation.private_

object FacePresence {
    @Volatile
    var faceShown: Boolean? = null
}
