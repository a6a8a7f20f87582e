// Puts the classes of every AAR dependency on the compile and test class paths, and unpacks each AAR's
// res/, R.txt and manifest for the aapt step (build-tools/aapt.groovy).
// Runs at `initialize`: the AAR's classes.jar (merged with its libs/*.jar) becomes the artifact's file.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import java.util.zip.ZipEntry

def onClasspath = new DefaultArtifactHandler('aar')
onClasspath.addedToClasspath = true
onClasspath.extension = 'jar'
onClasspath.language = 'java'

def root = new File(project.build.directory, 'aar')
root.mkdirs()
def table = new StringBuilder()
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(root, "${a.groupId}/${a.artifactId}")
    def stamp = new File(dir, '.stamp')
    def aar = a.file
    def key = "${aar.absolutePath}:${aar.length()}:${aar.lastModified()}"
    if (!stamp.exists() || stamp.text != key) {
        dir.deleteDir()
        dir.mkdirs()
        def zip = new ZipFile(aar)
        zip.entries().each { e ->
            if (e.directory) return
            def n = e.name
            if (n == 'classes.jar' || n.startsWith('libs/') || n.startsWith('res/') || n == 'R.txt' || n == 'AndroidManifest.xml') {
                def out = new File(dir, n)
                out.parentFile.mkdirs()
                out.withOutputStream { os -> zip.getInputStream(e).withStream { os << it } }
            }
        }
        zip.close()
        def libs = new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: []
        def classes = new File(dir, 'classes.jar')
        if (!classes.exists()) {  // an AAR with no classes: an empty jar
            new ZipOutputStream(new FileOutputStream(classes)).close()
        }
        if (libs) {
            def merged = new File(dir, 'merged.jar')
            def seen = new HashSet()
            new ZipOutputStream(new FileOutputStream(merged)).withCloseable { zos ->
                ([classes] + libs).each { jar ->
                    def z = new ZipFile(jar)
                    z.entries().each { e ->
                        if (e.directory || !seen.add(e.name)) return
                        zos.putNextEntry(new ZipEntry(e.name))
                        z.getInputStream(e).withStream { zos << it }
                        zos.closeEntry()
                    }
                    z.close()
                }
            }
        }
        stamp.text = key
    }
    def merged = new File(dir, 'merged.jar')
    a.file = merged.exists() ? merged : new File(dir, 'classes.jar')
    a.artifactHandler = onClasspath
    def pkg = ''
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (manifest.exists()) {
        def m = manifest.text =~ /package\s*=\s*"([^"]+)"/
        if (m.find()) pkg = m.group(1)
    }
    table << "${a.groupId}:${a.artifactId}\t${pkg}\t${dir.absolutePath}\n"
}
def tsv = new File(root, 'aars.tsv')
if (!tsv.exists() || tsv.text != table.toString()) tsv.text = table.toString()
