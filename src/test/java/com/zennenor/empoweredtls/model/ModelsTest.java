/*
 * Checks two model behaviours. ModelCourseModules and ModelVersionHistory must come back whole
 * after a trip through an Intent written to a Parcel, and ModelCourseCategory equality must depend
 * on the id alone. The round trip compares the Gson JSON of the original and of the copy, so every
 * declared field takes part without being named.
 */
package com.zennenor.empoweredtls.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {
    private final Gson gson = new Gson();

    /** A model as Gson reads it, with a different value in every field. */
    private <T> T filled(Class<T> type) throws Exception {
        // Gson builds the instance from empty JSON, so no constructor is needed, and reflection
        // then fills the fields.
        T model = gson.fromJson("{}", type);
        int n = 0;
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            n++;
            // The counter gives each field its own value by type: int fields get n, boolean fields
            // alternate with n's parity, and any other field gets a string such as "v3". A field
            // of another type would make set throw IllegalArgumentException.
            field.set(model, field.getType() == int.class ? (Object) n
                    : field.getType() == boolean.class ? (Object) (n % 2 == 0) : "v" + n);
        }
        return model;
    }

    private <T extends Parcelable> void assertIntentCarries(Class<T> type) throws Exception {
        T model = filled(type);
        Parcel parcel = Parcel.obtain();
        // The whole Intent is written, not only the model, so the extra goes through the same
        // bundle path it takes between screens. The position is reset to 0 so the read starts at
        // the beginning.
        new Intent().putExtra("model", model).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        // Without the model's class loader the bundle could not find the class while reading the
        // extra back.
        received.setExtrasClassLoader(type.getClassLoader());
        T copy = received.getParcelableExtra("model");
        assertEquals(gson.toJson(model), gson.toJson(copy));
    }

    @Test
    public void intentsCarryTheModuleAndTheVersionWhole() throws Exception {
        assertIntentCarries(ModelCourseModules.class);
        assertIntentCarries(ModelVersionHistory.class);
    }

    @Test
    public void categoriesAreFoundByTheirIdAlone() {
        List<ModelCourseCategory> categories = Arrays.asList(new ModelCourseCategory(0, "", "All Categories", ""),
                new ModelCourseCategory(5, "SAF", "Safety", "Kitchen safety"));
        // indexOf and contains go through equals. A category with id 5 and empty texts matches the
        // full id-5 entry at index 1, while id 6 with the same code and names matches nothing.
        assertEquals(1, categories.indexOf(new ModelCourseCategory(5, "", "", "")));
        assertFalse(categories.contains(new ModelCourseCategory(6, "SAF", "Safety", "Kitchen safety")));
    }
}
