/*
 * Holds shared string constants: push action names for scooter rides, links to the policy and
 * terms documents in default, English and Russian variants, and tags for two fragments.
 */
package eu.lorrero.eu.utils;

public class Variables {

    /**
     * END_ACTION must equal the action string in the end-of-ride push payload, since
     * MyFirebaseMessagingService switches on it directly.
     */
    public static final String START_ACTION = "SCOOTER_ACTION_START";
    public static final String PAUSE_ACTION = "SCOOTER_ACTION_PAUSE";
    public static final String RESUME_ACTION = "SCOOTER_ACTION_RESUME";
    public static final String END_ACTION = "SCOOTER_ACTION_ENDDRIVE";

    public static final String POLICY = "https://rental-company.example/wp-content/uploads/2020/06/polityka.pdf";
    public static final String POLICY_EN = "https://rental-company.example/wp-content/uploads/2020/08/polityka_en.pdf";
    public static final String POLICY_RU = "https://rental-company.example/wp-content/uploads/2020/08/polityka_ru.pdf";

    public static final String TERMS_AND_CONDITIONS = "https://rental-company.example/regulamin.pdf";
    public static final String TERMS_AND_CONDITIONS_EN = "https://rental-company.example/regulamin_en.pdf";
    public static final String TERMS_AND_CONDITIONS_RU = "https://rental-company.example/regulamin_ru.pdf";

    public static final String DAMAGE_FRAGMENT = "damages";
    public static final String CHAT_FRAGMENT = "chat";

}
