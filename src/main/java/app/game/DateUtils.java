package app.game;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import app.cloud.ContextExtKt;

public final class DateUtils {
    /**
     * The only instance, since the DateFormats constructor is private.
     */
    public static final DateFormats DEFAULT = new DateFormats();

    public static final class DateFormats {

        private DateFormats() { }

        /**
         * Converte una stringa di timestamp in oggetto {@link Date}.
         *
         * Il timestamp viene letto con la localizzazione {@link Locale#US}.
         *
         * @param timestamp stringa del timestamp in formato "EEE MMM dd HH:mm:ss zzz yyyy"
         * @return oggetto {@link Date} parsato, o data epoch (1970) se il parsing fallisce
         */
        @SuppressLint("SimpleDateFormat")
        public Date parseTimestamp(final String timestamp) {
            Date timestampDate;

            try {
                // The pattern is the layout Date.toString() writes, so text from
                // currentTimestampText parses back to the second; milliseconds are lost. Locale.US
                // keeps day and month names English whatever the device locale.
                timestampDate = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(timestamp);
                Objects.requireNonNull(timestampDate);
            } catch (ParseException e) {
                // Unparseable text gives epoch 0 rather than an exception. A null timestamp makes
                // parse throw NullPointerException, which is not caught here.
                timestampDate = new Date(0);
            }

            return timestampDate;
        }

        public String currentTimestampText() {
            return new Date().toString();
        }

        public String formatDate(final Context context, final Date date) {
            // The output uses the context's locale and this pattern, not the layout parseTimestamp
            // reads.
            final SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm",
                    ContextExtKt.getLocale(context));

            return format.format(date);
        }
    }
}
