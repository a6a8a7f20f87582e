/*
 * Supplies a PackageExtractor built from the inherited fields and a package manager wrapper, and
 * defines shared permission lists and two extractor configs. The static block builds the
 * permission lists before the configs that use them. The constructor passes the context to
 * SdkGatedPermission and stores the wrapper that getExtractor later passes on.
 */
package caldebex.module.iovation.private_;

import android.content.Context;

import caldebex.internal.v1.contract.IExtractor;
import caldebex.private_.PackageManagerWrapper;

import java.util.List;

/**
 * Provides the package extractor.
 */
public final class PackageExtractorProvider extends SdkGatedPermission<ExtractorOptions>
{
	public static final List<String> REQUIRED_PERMISSIONS;
	public static final List<String> NO_PERMISSIONS;
	public static final ExtractorConfigs.ExtractorConfig CONFIG_ONE;
	public static final ExtractorConfigs.ExtractorConfig CONFIG_TWO;

	static
	{
		REQUIRED_PERMISSIONS  = kotlin.collections.CollectionsKt.listOf("android.permission.QUERY_ALL_PACKAGES");

		NO_PERMISSIONS = kotlin.collections.CollectionsKt.emptyList();

		CONFIG_ONE = new ExtractorConfigs.ExtractorConfig(1, NO_PERMISSIONS, REQUIRED_PERMISSIONS);

		CONFIG_TWO = new ExtractorConfigs.ExtractorConfig(2, NO_PERMISSIONS, REQUIRED_PERMISSIONS);
	}

	public final PackageManagerWrapper packageManager;

	@Override
	public IExtractor getExtractor()
	{
		// Each call creates a new extractor.
		return new PackageExtractor(this.fields, this.packageManager);
	}

	public PackageExtractorProvider(Context context, PackageManagerWrapper _packageManagerWrapper)
	{
		super(context);

		packageManager = _packageManagerWrapper;
	}
}
