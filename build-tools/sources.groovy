// The compiled set: build-tools/compiled.txt names the files and folders under src/main/java that are
// compiled; this links them into target/compiled-src, the build's source directory.
import java.nio.file.Files

def src = new File(project.basedir, 'src/main/java')
def out = new File(project.build.directory, 'compiled-src')
out.deleteDir()
out.mkdirs()
def n = 0
new File(project.basedir, 'build-tools/compiled.txt').eachLine { line ->
    line = line.trim()
    if (!line || line.startsWith('#')) return
    def from = new File(src, line)
    if (!from.exists()) throw new IllegalStateException("compiled.txt: no ${from}")
    def files = from.isDirectory() ? Files.walk(from.toPath()).filter { Files.isRegularFile(it) }.collect { it.toFile() } : [from]
    files.each { f ->
        def to = new File(out, src.toPath().relativize(f.toPath()).toString())
        if (to.exists()) return
        to.parentFile.mkdirs()
        Files.createSymbolicLink(to.toPath(), f.toPath().toAbsolutePath())
        n++
    }
}
// Stand-ins for outside code (stubs/java) are compiled with the set.
def stubs = new File(project.basedir, 'stubs/java')
if (stubs.isDirectory()) Files.walk(stubs.toPath()).filter { Files.isRegularFile(it) }.each { p ->
    def to = new File(out, stubs.toPath().relativize(p).toString())
    to.parentFile.mkdirs()
    Files.createSymbolicLink(to.toPath(), p.toAbsolutePath())
    n++
}
log.info("compiled set: ${n} source files")
