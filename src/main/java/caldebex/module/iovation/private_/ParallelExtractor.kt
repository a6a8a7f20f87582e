/*
 * Runs extractors concurrently on a fixed thread pool sized to the processor count. Each
 * configuration group of every module becomes one task, with sources optionally filtered by
 * extractor name. Results are gathered in submission order. An exception from a single extractor
 * becomes an error element for that source only. A failure of a whole task yields one error
 * element per filtered source of its group.
 */
package caldebex.module.iovation.private_

import caldebex.internal.v1.contract.ISourceConfiguration
import caldebex.internal.v1.model.ElementBase
import caldebex.internal.v1.model.ElementObject
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future

abstract class ParallelExtractor {

    fun extractAll(
        modules: Array<SourceModule>,
        extractors: Array<String>?,
    ): List<ElementBase> {
        // If querying the processor count throws, the pool falls back to one thread.
        val processors = try {
            Runtime.getRuntime().availableProcessors()
        } catch (e: Exception) {
            1
        }
        val threadPool = Executors.newFixedThreadPool(processors)
        val futures = mutableListOf<Future<*>>()
        val result = mutableListOf<ElementBase>()
        for (module in modules) {
            for (sources in module.configurationGroups) {
                val sourcesWithNames = mutableListOf<ISourceConfiguration>().also {
                    for (source in sources) {
                        // A null extractors array disables filtering. A group with no matching
                        // names is still submitted, as an empty task.
                        if (extractors == null || source.extractor.extractorName in extractors) {
                            it.add(source)
                        }
                    }
                }
                val future = threadPool.submit(ExtractTask(sourcesWithNames))
                futures.add(future)
            }
        }
        // The submitted groups still run; the pool's threads end once they are done.
        threadPool.shutdown()
        // get() blocks future by future, so the result order follows modules and then groups, not
        // completion time.
        for (i in futures.indices) {
            try {
                result.addAll(futures[i].get() as List<ElementBase>)
            } catch (e: Exception) {
                // The failed group is found by its position among all modules' groups, and
                // filtered as its task was
                val sources = mutableListOf<Array<ISourceConfiguration>>().also {
                    // Flattening in the same nested order used for submission makes index i name
                    // the failed group. For example, with module A having two groups and module B
                    // one, future 2 is B's first group.
                    for (module in modules) {
                        it.addAll(module.configurationGroups)
                    }
                }[i].filter { extractors == null || it.extractor.extractorName in extractors }
                for (source in sources) {
                    val element = ElementObject(source.extractor.extractorName)
                    element.addError(e)
                    result.add(element)
                }
            }
        }
        return result
    }

    private class ExtractTask(private val configurations: List<ISourceConfiguration>) : Callable<Any> {

        /**
         * Catching per source keeps one failing extractor from dropping the rest of its group's
         * results.
         */
        override fun call(): Any {
            val configElements = mutableListOf<Any>()
            for (config in configurations) {
                try {
                    configElements.add(config.extractor.extract())
                } catch (e: Exception) {
                    val element = ElementObject(config.extractor.extractorName)
                    element.addError(e)
                    configElements.add(element)
                }
            }
            return configElements
        }
    }
}
