/*
 * Gson-mapped request and response models for a plan-subscription flow, grouped inside nested
 * interfaces that only act as namespaces. Each data class maps its constructor properties to JSON
 * keys through @SerializedName, so the annotation string, not the Kotlin property name, fixes the
 * wire format and must match the server key exactly. Body classes are written out as request JSON,
 * and the other classes are filled from replies. The Checkout branch holds email,
 * card-subscription and redirect shapes. The Paystack branch holds transaction initialize and
 * verify shapes, a subscription create-and-reply tree reached as Data to InterSwitchPost to Plan
 * to Provider to Bank, and an email step.
 */
package com.zenletor.entity.subscriptions

import com.google.gson.annotations.SerializedName

/**
 * Has no members to implement and only scopes the nested models. Classes sharing a simple name,
 * such as the several Response, Body, Status and User types, are distinct types in different
 * branches and cannot be passed for one another.
 */
interface PlanSubscription {

    /**
     * Envelope that carries a status flag and message together with both the Initialize
     * TransactionData and the Initialize Error. Both are declared non-null, and this class does
     * not choose between them; which of the two the server fills is decided outside this code.
     */
    data class Response(
        @SerializedName("status") val status: Boolean,
        @SerializedName("message") val message: String,
        @SerializedName("data") val data: Paystack.Transaction.Initialize.TransactionData,
        @SerializedName("error") val error: Paystack.Transaction.Initialize.Error
    )

    /**
     * Pairs a body that sends a single email key with a reply that echoes an email next to status,
     * code and message.
     */
    interface LinkedEmail {
        data class Body(
            @SerializedName("email")
            val email: String
        )

        /**
         * status and code are typed as String, so Gson reads a JSON number in either as its text;
         * for example, a code of 200 becomes "200".
         */
        data class Response(
            @SerializedName("status")
            val status: String,
            @SerializedName("code")
            val code: String,
            @SerializedName("message")
            val message: String,
            @SerializedName("email")
            val email: String
        )
    }

    interface Checkout {
        /**
         * Email-only user. Kotlin scope lookup makes the user property of
         * Checkout.Transaction.Body resolve to this class, not to the three-field
         * Paystack.Subscription.User.
         */
        data class User(
            @SerializedName("email")
            val email: String
        )

        interface Subscription {
            /**
             * A single reply object is built into Response, then Card, then BillingDetails by
             * following the card and billingDetails fields. created stays a raw string because no
             * date parsing happens here.
             */
            data class Response(
                @SerializedName("id")
                val id: String,
                @SerializedName("liveMode")
                val liveMode: Boolean,
                @SerializedName("created")
                val created: String,
                @SerializedName("used")
                val used: Boolean,
                @SerializedName("card")
                val card: Card
            )

            /**
             * The expiry fields are strings, so a value sent as "07" keeps its leading zero, while
             * a numeric 7 is read as "7".
             */
            data class Card(
                @SerializedName("expiryMonth")
                val expiryMonth: String,
                @SerializedName("expiryYear")
                val expiryYear: String,
                @SerializedName("billingDetails")
                val billingDetails: BillingDetails,
                @SerializedName("id")
                val id: String,
                @SerializedName("last4")
                val last4: String,
                @SerializedName("bin")
                val bin: String,
                @SerializedName("paymentMethod")
                val paymentMethod: String,
                @SerializedName("name")
                val name: String
            )

            /**
             * All six address parts are required constructor parameters with no defaults, so
             * Kotlin code building one must pass every field, empty or not.
             */
            data class BillingDetails(
                @SerializedName("addressLine1")
                val addressLine1: String,
                @SerializedName("addressLine2")
                val addressLine2: String,
                @SerializedName("postcode")
                val postcode: String,
                @SerializedName("country")
                val country: String,
                @SerializedName("city")
                val city: String,
                @SerializedName("state")
                val state: String
            )
        }

        interface Transaction {
            /**
             * user_id is a Double, so Gson writes a user id of 42 as 42.0, unlike the Long user_id
             * in Paystack.Subscription.Body. plan_id is an Int here but a Long there. user
             * resolves to the email-only Checkout.User.
             */
            data class Body(
                @SerializedName("token")
                val token: String,
                @SerializedName("user_id")
                val user_id: Double,
                @SerializedName("customer_id")
                val customer_id: String,
                @SerializedName("plan_id")
                val plan_id: Int,
                @SerializedName("subscription_platform_id")
                val subscription_platform_id: Int,
                @SerializedName("name")
                val name: String,
                @SerializedName("email")
                val email: String,
                @SerializedName("is_new_card")
                val is_new_card: Boolean,
                @SerializedName("user")
                val user: User
            )

            /**
             * The only field is the camelCase redirectUrl key. Paystack.Subscription.Body sends
             * the snake_case key redirect_url instead, so the two names are not interchangeable.
             */
            data class Response(
                @SerializedName("redirectUrl")
                val redirectUrl: String
            )
        }

        interface Email {
            /**
             * Sends the address under the checkout_email key, which differs from the
             * paystack_email key used in Paystack.Email.Body.
             */
            data class Body(
                @SerializedName("checkout_email")
                val checkout_email: String
            )

            /**
             * The reply nests its result one level down. For example,
             * {"data":{"status":true,"message":"ok"}} yields response.data.status == true.
             */
            data class Response(
                @SerializedName("data") val data: Status
            )
            /**
             * Same shape as Paystack.Email.Status but a separate type, so a change to one is not
             * reflected in the other.
             */
            data class Status(
                @SerializedName("status") val status: Boolean,
                @SerializedName("message") val message: String
            )
        }
    }

    /**
     * Groups the Transaction models (Initialize and Verify), the Subscription tree and an Email
     * exchange under one scope.
     */
    interface Paystack {
        interface Transaction {
            interface Verify {
                /**
                 * Outer reply for a verify call. All detail sits in data as ResponseData.
                 */
                data class Response(
                    @SerializedName("status")
                    val status: Boolean,
                    @SerializedName("message")
                    val message: String,
                    @SerializedName("data")
                    val data: ResponseData
                )

                /**
                 * amount is read as a Long here, while Initialize.Body sends amount as a String.
                 * The top-level metadata is plain text, whereas customer.metadata is the
                 * structured Metadata class. fees is an Int and plan is kept as text.
                 */
                data class ResponseData(
                    @SerializedName("id")
                    val id: String,
                    @SerializedName("amount")
                    val amount: Long,
                    @SerializedName("currency")
                    val currency: String,
                    @SerializedName("transaction_date")
                    val transaction_date: String,
                    @SerializedName("status")
                    val status: String,
                    @SerializedName("reference")
                    val reference: String,
                    @SerializedName("domain")
                    val domain: String,
                    @SerializedName("metadata")
                    val metadata: String,
                    @SerializedName("gateway_response")
                    val gateway_response: String,
                    @SerializedName("message")
                    val message: String,
                    @SerializedName("channel")
                    val channel: String,
                    @SerializedName("ip_address")
                    val ip_address: String,
                    @SerializedName("fees")
                    val fees: Int,
                    @SerializedName("log")
                    val log: Log,
                    @SerializedName("authorization")
                    val authorization: Authorization,
                    @SerializedName("customer")
                    val customer: Customer,
                    @SerializedName("plan")
                    val plan: String
                )

                /**
                 * The counters time_spent, attempts and errors are Ints. history keeps the entries
                 * in the order of the JSON array.
                 */
                data class Log(
                    @SerializedName("time_spent")
                    val time_spent: Int,
                    @SerializedName("attempts")
                    val attempts: Int,
                    @SerializedName("authentication")
                    val authentication: String,
                    @SerializedName("errors")
                    val errors: Int,
                    @SerializedName("success")
                    val success: Boolean,
                    @SerializedName("mobile")
                    val mobile: Boolean,
                    @SerializedName("channel")
                    val channel: String,
                    @SerializedName("history")
                    val history: ArrayList<History>
                )

                /**
                 * One entry of Log.history. time is an Int, and this class does not convert it to
                 * any time type.
                 */
                data class History(
                    @SerializedName("type")
                    val type: String,
                    @SerializedName("message")
                    val message: String,
                    @SerializedName("time")
                    val time: Int
                )

                /**
                 * The expiry month and year are strings, as in Checkout.Subscription.Card, but use
                 * the snake_case keys exp_month and exp_year. reusable is the only Boolean field.
                 */
                data class Authorization(
                    @SerializedName("authorization_code")
                    val authorization_code: String,
                    @SerializedName("card_type")
                    val card_type: String,
                    @SerializedName("last4")
                    val last4: String,
                    @SerializedName("exp_month")
                    val exp_month: String,
                    @SerializedName("exp_year")
                    val exp_year: String,
                    @SerializedName("bin")
                    val bin: String,
                    @SerializedName("bank")
                    val bank: String,
                    @SerializedName("channel")
                    val channel: String,
                    @SerializedName("signature")
                    val signature: String,
                    @SerializedName("reusable")
                    val reusable: Boolean,
                    @SerializedName("country_code")
                    val country_code: String,
                    @SerializedName("brand")
                    val brand: String
                )

                /**
                 * id is text here, so a numeric JSON id is read as its digits. metadata maps to
                 * the nested Metadata object.
                 */
                data class Customer(
                    @SerializedName("id")
                    val id: String,
                    @SerializedName("customer_code")
                    val customer_code: String,
                    @SerializedName("first_name")
                    val first_name: String,
                    @SerializedName("last_name")
                    val last_name: String,
                    @SerializedName("email")
                    val email: String,
                    @SerializedName("metadata")
                    val metadata: Metadata,
                    @SerializedName("risk_action")
                    val risk_action: String
                )

                /**
                 * The two Int ids are read with Gson's int parsing, so a value above 2147483647
                 * makes deserialization throw a JsonSyntaxException instead of wrapping around.
                 * iroko_customer_id is a string and has no such limit.
                 */
                data class Metadata(
                    @SerializedName("iroko_user_id")
                    val iroko_user_id: Int,
                    @SerializedName("iroko_customer_id")
                    val iroko_customer_id: String,
                    @SerializedName("iroko_plan_id")
                    val iroko_plan_id: Int
                )
            }

            /**
             * Body is the outgoing request. Error, ValidationError and TransactionData are filled
             * through the top-level PlanSubscription.Response.
             */
            interface Initialize {
                /**
                 * amount is a String, so Gson writes it quoted. The card and bank flags are sent
                 * next to the channels list, and a list of two strings becomes a two-element JSON
                 * array.
                 */
                data class Body(
                    @SerializedName("reference")
                    val reference: String,
                    @SerializedName("amount")
                    val amount: String,
                    @SerializedName("plan")
                    val plan: String,
                    @SerializedName("email")
                    val email: String,
                    @SerializedName("card")
                    val card: Boolean,
                    @SerializedName("bank")
                    val bank: Boolean,
                    @SerializedName("channels")
                    val channels: ArrayList<String>
                )

                /**
                 * The property error_code reads the JSON key "code". The annotation alone sets the
                 * key, so the property can be renamed without changing the wire format.
                 */
                data class Error(
                    @SerializedName("code") val error_code: String,
                    @SerializedName("http_code") val http_code: Int,
                    @SerializedName("message") val message: String,
                    @SerializedName("validation_errors") val validation_errors: ArrayList<ValidationError>
                )

                /**
                 * message is a list here, not a single string as in Error. For example,
                 * {"message":["a","b"]} gives two entries.
                 */
                data class ValidationError(
                    @SerializedName("code") val code: String,
                    @SerializedName("message") val message: ArrayList<String>
                )

                /**
                 * Success payload that PlanSubscription.Response exposes as data, holding the
                 * three string keys authorization_url, access_code and reference.
                 */
                data class TransactionData(
                    @SerializedName("authorization_url") val authorization_url: String,
                    @SerializedName("access_code") val access_code: String,
                    @SerializedName("reference") val reference: String
                )
            }
        }

        interface Subscription {
            /**
             * Mixes the camelCase key txnRef with snake_case keys. user_id and plan_id are Longs,
             * and user resolves to Paystack.Subscription.User, which carries email, first name and
             * last name.
             */
            data class Body(
                @SerializedName("txnRef")
                val txnRef: String,
                @SerializedName("user_id")
                val user_id: Long,
                @SerializedName("customer_id")
                val customer_id: String,
                @SerializedName("plan_id")
                val plan_id: Long,
                @SerializedName("subscription_platform_id")
                val subscription_platform_id: Int,
                @SerializedName("status")
                val status: String,
                @SerializedName("redirect_url")
                val redirect_url: String,
                @SerializedName("user")
                val user: User
            )

            /**
             * Subscription record with 21 fields. The start, expiry and next-cycle times are kept
             * as raw strings. inter_switch_post is the only field leading into the nested plan,
             * provider and territory classes.
             */
            data class Data(
                @SerializedName("txnRef") val txnRef: String,
                @SerializedName("id") val id: Long,
                @SerializedName("user_id") val user_id: Long,
                @SerializedName("customer_id") val customer_id: String,
                @SerializedName("plan_id") val plan_id: Long,
                @SerializedName("is_active") val is_active: Boolean,
                @SerializedName("status") val status: String,
                @SerializedName("subscription_platform_id") val subscription_platform_id: Int,
                @SerializedName("start_time") val start_time: String,
                @SerializedName("expiry_time") val expiry_time: String,
                @SerializedName("next_cycle_time") val next_cycle_time: String,
                @SerializedName("plan_provider") val plan_provider: String,
                @SerializedName("plan_name") val plan_name: String,
                @SerializedName("description") val description: String,
                @SerializedName("plan_is_recurring") val plan_is_recurring: Boolean,
                @SerializedName("plan_duration") val plan_duration: Long,
                @SerializedName("plan_period") val plan_period: String,
                @SerializedName("plan_switch") val plan_switch: Boolean,
                @SerializedName("message") val message: String,
                @SerializedName("redirectUrl") val redirectUrl: String,
                @SerializedName("inter_switch_post") val inter_switch_post: InterSwitchPost
            )

            /**
             * Links a txnRef to the full Plan object. It is the single path from Data into the
             * plan tree.
             */
            data class InterSwitchPost(
                @SerializedName("txnRef") val txnRef: String,
                @SerializedName("plan") val plan: Plan
            )

            /**
             * The property is_reccuring reads the key "is_recurring". provider and territory
             * arrive wrapped in a data object, so a provider name is read as
             * plan.provider.data.name.
             */
            data class Plan(
                @SerializedName("id") val id: Int,
                @SerializedName("plan_name") val plan_name: String,
                @SerializedName("product_id") val product_id: String,
                @SerializedName("is_recurring") val is_reccuring: Boolean,
                @SerializedName("is_hidden") val is_hidden: Boolean,
                @SerializedName("is_data") val is_data: Boolean,
                @SerializedName("price") val price: Double,
                @SerializedName("is_coupon") val is_coupon: Boolean,
                @SerializedName("duration") val duration: Int,
                @SerializedName("period") val period: String,
                @SerializedName("grace_duration") val grace_duration: Long,
                @SerializedName("grace_period") val grace_period: String,
                @SerializedName("provider_id") val provider_id: Long,
                @SerializedName("territory_id") val territory_id: Int,
                @SerializedName("provider_name") val provider_name: String,
                @SerializedName("platform") val platform: String,
                @SerializedName("description") val description: String,
                @SerializedName("notes") val notes: String,
                @SerializedName("is_active") val is_active: Boolean,
                @SerializedName("created_at") val created_at: TimezoneDate,
                @SerializedName("updated_at") val updated_at: TimezoneDate,
                @SerializedName("_links") val _links: ArrayList<Link>,
                @SerializedName("provider") val provider: DataWrap<Provider>,
                @SerializedName("territory") val territory: DataWrap<Territory>
            )

            /**
             * Date triple used for every created_at and updated_at field in this branch. The date
             * stays a string, and nothing here parses it.
             */
            data class TimezoneDate(
                @SerializedName("date") val date: String,
                @SerializedName("timezone_type") val timezone_type: Int,
                @SerializedName("timezone") val timezone: String
            )

            /**
             * A rel and uri pair. Plan and Provider hold lists of these, while Territory holds a
             * single one.
             */
            data class Link(
                @SerializedName("rel") val rel: String,
                @SerializedName("uri") val uri: String
            )

            /**
             * Generic wrapper for a {"data": ...} object. Gson takes T from the field's declared
             * type, so DataWrap<ArrayList<Bank>> reads {"data":[...]} as a list of Bank. The out
             * variance lets a DataWrap<Provider> be used as a DataWrap<Any>.
             */
            data class DataWrap<out T>(
                @SerializedName("data") val data: T
            )

            /**
             * banks is wrapped like provider and territory are in Plan, so the bank list is
             * provider.banks.data.
             */
            data class Provider(
                @SerializedName("id") val id: Long,
                @SerializedName("name") val name: String,
                @SerializedName("description") val description: String,
                @SerializedName("is_active") val is_active: Boolean,
                @SerializedName("logo") val logo: String,
                @SerializedName("display_name") val display_name: String,
                @SerializedName("note") val note: String,
                @SerializedName("created_at") val created_at: TimezoneDate,
                @SerializedName("updated_at") val updated_at: TimezoneDate,
                @SerializedName("_links") val _links: ArrayList<Link>,
                @SerializedName("banks") val banks: DataWrap<ArrayList<Bank>>
            )

            /**
             * Uses the camelCase keys accountNumber, accountName, providerId and isActive, unlike
             * the snake_case keys of the surrounding Provider and Plan.
             */
            data class Bank(
                @SerializedName("id") val id: Long,
                @SerializedName("name") val name: String,
                @SerializedName("accountNumber") val accountNumber: String,
                @SerializedName("accountName") val accountName: String,
                @SerializedName("providerId") val providerId: Long,
                @SerializedName("logo") val logo: String,
                @SerializedName("isActive") val isActive: Boolean
            )

            /**
             * _links maps to one Link object, not the list used by Plan and Provider, so the JSON
             * value must be a single object.
             */
            data class Territory(
                @SerializedName("id") val id: Long,
                @SerializedName("name") val name: String,
                @SerializedName("code") val code: String,
                @SerializedName("description") val description: String,
                @SerializedName("currency") val currency: String,
                @SerializedName("currency_symbol") val currency_symbol: String,
                @SerializedName("is_active") val is_active: Boolean,
                @SerializedName("created_at") val created_at: TimezoneDate,
                @SerializedName("updated_at") val updated_at: TimezoneDate,
                @SerializedName("_links") val _links: Link
            )

            /**
             * Three-field user sent inside Paystack.Subscription.Body. Checkout.Transaction.Body
             * uses the email-only Checkout.User instead.
             */
            data class User(
                @SerializedName("email")
                val email: String,
                @SerializedName("first_name")
                val first_name: String,
                @SerializedName("last_name")
                val last_name: String
            )
        }

        interface Email {
            /**
             * Sends the address under the paystack_email key. The reply nests status and message
             * under data, exactly as Checkout.Email.Response does.
             */
            data class Body(
                @SerializedName("paystack_email")
                val paystack_email: String
            )

            data class Response(
                @SerializedName("data") val data: Status
            )
            /**
             * Same fields as Checkout.Email.Status but declared separately, so neither type can
             * stand in for the other.
             */
            data class Status(
                @SerializedName("status") val status: Boolean,
                @SerializedName("message") val message: String
            )
        }
    }
}
