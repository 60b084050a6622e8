/* Stand-in for the host IDE's CDT managed build (org.eclipse.cdt.managedbuilder), kept in memory. */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;

public abstract class HoldsOptions implements IHoldsOptions {

	private static int lastChildId;

	final String id;
	final String name;
	final List<Option> options = new ArrayList<Option>();

	HoldsOptions(String id, String name) {
		this.id = id;
		this.name = name;
	}

	/** A new id for an instance made from a definition or another instance. */
	public static synchronized String childId(String baseId) {
		return baseId + '.' + (++lastChildId);
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	abstract HoldsOptions getSuperHolder();

	@Override
	public IOption[] getOptions() {
		List<IOption> result = new ArrayList<IOption>();
		if (getSuperHolder() != null) {
			result.addAll(Arrays.asList(getSuperHolder().getOptions()));
		}
		for (Option own : options) {
			int index = result.indexOf(own.getSuperClass());
			if (index >= 0) {
				result.set(index, own);
			} else {
				result.add(own);
			}
		}
		return result.toArray(new IOption[result.size()]);
	}

	/** Stores a value on this holder's own instance of the option, made on first use. */
	public synchronized IOption setValue(IOption option, Object value) {
		Option instance = null;
		if (options.contains(option) && !option.isExtensionElement()) {
			instance = (Option) option;
		} else {
			for (Option own : options) {
				if (own.getSuperClass() == option) {
					instance = own;
				}
			}
			if (instance == null) {
				instance = new Option((Option) option, childId(option.getId()), this);
				options.add(instance);
			}
		}
		instance.setValue(value);
		return instance;
	}
}
