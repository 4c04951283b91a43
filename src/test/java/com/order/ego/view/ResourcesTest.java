/*
 * Walks the R classes for layouts, drawables, strings, styles and ids by reflection. For each
 * field whose name the loaded resources define, it checks that the looked-up id equals the field's
 * value and that the id maps back to the same name. Names the resources do not define give id 0
 * and are skipped.
 */
package com.order.ego.view;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Guards res/values/public.xml: every resource defined in res/ keeps the number the committed R gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	private static final String PKG = "com.order.ego.view";

	@Test
	public void definedResourcesResolveToTheirRNumbers() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		Class<?>[] types = { R.layout.class, R.drawable.class, R.string.class, R.style.class, R.id.class };
		for (Class<?> type : types) {
			for (Field f : type.getFields()) {
				String name = type.getSimpleName() + "/" + f.getName();
				int id = res.getIdentifier(f.getName(), type.getSimpleName(), PKG);
				if (id == 0) {
					continue;
				}
				// The resource's type/name is passed as the failure message.
				assertEquals(name, f.getInt(null), id);
				assertEquals(PKG + ":" + name, res.getResourceName(f.getInt(null)));
			}
		}
		// A literal id, not read through R, must still resolve to the expected text.
		assertEquals("取消", res.getString(2131296444));
	}
}
